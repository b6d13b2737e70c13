/*
 * Three plain fields, null until their setters run; as a ViewModel the object outlives
 * configuration changes of its owner, so values set once stay for the fragments that fetch it
 * later.
 */
package com.almelia.airturnsdk.ui;

import androidx.lifecycle.ViewModel;

import com.almelia.airturnsdk.AlmeLiaConnectionManager;
import com.almelia.airturnsdk.helpers.PermissionsHandler;

/**
 * What AlmeLiaConnectionActivity shares with its fragments.
 */
public class AlmeLiaMainViewModel extends ViewModel {

    private String sdkUiVersion;
    private PermissionsHandler permissionsHandler;
    /**
     * Held as a reference, so readers see the manager's live sets and events.
     */
    private AlmeLiaConnectionManager connectionManager;

    public String getSdkUiVersion() {
        return sdkUiVersion;
    }

    public void setSdkUiVersion(String sdkUiVersion) {
        this.sdkUiVersion = sdkUiVersion;
    }

    public PermissionsHandler getPermissionsHandler() {
        return permissionsHandler;
    }

    public void setPermissionsHandler(PermissionsHandler permissionsHandler) {
        this.permissionsHandler = permissionsHandler;
    }

    public AlmeLiaConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public void setConnectionManager(AlmeLiaConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }
}
