/*
 * Two plain fields that the settings screen and the screen that opens it both read and write.
 */
package com.almelia.airturnsdk.ui;

import androidx.lifecycle.ViewModel;

import com.almelia.airturnsdk.AlmeLiaPeripheral;

/**
 * The peripheral the settings screen shows, and whether the user forgot it there.
 */
public class AlmeLiaSettingsViewModel extends ViewModel {

    private AlmeLiaPeripheral peripheral;
    private boolean peripheralForgotten;

    public AlmeLiaPeripheral getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(AlmeLiaPeripheral peripheral) {
        this.peripheral = peripheral;
    }

    public boolean isPeripheralForgotten() {
        return peripheralForgotten;
    }

    public void setPeripheralForgotten(boolean peripheralForgotten) {
        this.peripheralForgotten = peripheralForgotten;
    }

    /**
     * Clears both so a later settings screen starts without the previous peripheral or a leftover
     * forgotten flag.
     */
    public void reset() {
        peripheral = null;
        peripheralForgotten = false;
    }
}
