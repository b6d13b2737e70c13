/*
 * Starts the device connection flow and shows its screens. The static start overloads fill in
 * defaults, false for enabled and a SharedPreferencesDataStore built from the context, then hand
 * them to the singleton connection manager's start and return its Completable. When created, the
 * activity puts its UI version string, permission handler and manager into an activity-scoped
 * ViewModel. It then changes the action bar title and up icon as navigation moves between the
 * connection and settings destinations. Activity results and permission results go to the same
 * handler that the fragments use.
 */
package com.almelia.airturnsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.almelia.airturnsdk.AlmeLiaConnectionManager;
import com.almelia.airturnsdk.helpers.PermissionsHandler;
import com.almelia.airturnsdk.storage.DataStore;
import com.almelia.airturnsdk.storage.SharedPreferencesDataStore;

import io.reactivex.rxjava3.core.Completable;

/**
 * Hosts the connection and settings screens. It shares one PermissionsHandler and the connection
 * manager with its fragments through AlmeLiaMainViewModel.
 */
public class AlmeLiaConnectionActivity extends AppCompatActivity {

    private final static String TAG = AlmeLiaConnectionActivity.class.getSimpleName();
    public static Completable start(Context context) { return start(context, false); }
    public static Completable start(Context context, boolean enabled) {
        return start(new SharedPreferencesDataStore(context), context, enabled);
    }

    public static Completable start(DataStore dataStore, Context context, boolean enabled) {
        // The static path and the constructor both get the manager through getInstance, so the
        // start call and the activity's screens work with the same manager.
        AlmeLiaConnectionManager connectionManager = AlmeLiaConnectionManager.getInstance();
        return connectionManager.start(dataStore, context, enabled);
    }


    private final static String SDK_UI_VERSION = "2.4.1";
    private final PermissionsHandler permissionsHandler;
    private final AlmeLiaConnectionManager connectionManager;

    public AlmeLiaConnectionActivity() {
        // One handler per activity instance; it is the object the fragments read from the
        // ViewModel and the one the result callbacks below forward to.
        permissionsHandler = new PermissionsHandler();
        connectionManager = AlmeLiaConnectionManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_almelia_connection);

        // Scoped to this activity, so fragments that fetch it with requireActivity() see these
        // exact values.
        AlmeLiaMainViewModel viewModel = new ViewModelProvider(this).get(AlmeLiaMainViewModel.class);
        viewModel.setSdkUiVersion(SDK_UI_VERSION);
        viewModel.setPermissionsHandler(permissionsHandler);
        viewModel.setConnectionManager(connectionManager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }


        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment);
        // Without the nav host, no destination listener is registered and the action bar keeps the
        // title and icon set above.
        if (navHostFragment == null) { return; }

        final NavController navigation = navHostFragment.getNavController();



        navigation.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Destinations without a label are skipped, so the previous title and icon stay in
            // place.
            if (destination.getLabel() == null) { return; }
            if (getSupportActionBar() == null) { return; }

            // The connection screen gets a close icon and the settings screen a back icon, both
            // tinted with colorOnPrimary; other destinations leave the action bar unchanged.
            if (destination.getId() == R.id.almelia_connection_fragment) {
                getSupportActionBar().setHomeAsUpIndicator(AlmeLiaUIHelper.getTintedDrawable(this, R.drawable.ic_close, R.attr.colorOnPrimary));
                getSupportActionBar().setTitle(AlmeLiaUIHelper.getColoredText(destination.getLabel(), AlmeLiaUIHelper.getColor(this, R.attr.colorOnPrimary)));
            } else if (destination.getId() == R.id.almelia_settings_fragment) {
                getSupportActionBar().setHomeAsUpIndicator(AlmeLiaUIHelper.getTintedDrawable(this, R.drawable.ic_back, R.attr.colorOnPrimary));

                // The peripheral is set by the connection fragment before it navigates here. The
                // title falls back to "AlmeLia" when the device has no name.
                AlmeLiaSettingsViewModel settingsViewModel = new ViewModelProvider(this).get(AlmeLiaSettingsViewModel.class);
                String title = settingsViewModel.getPeripheral().getName(); if (title == null) { title = "AlmeLia"; }
                getSupportActionBar().setTitle(AlmeLiaUIHelper.getColoredText(title, AlmeLiaUIHelper.getColor(this, R.attr.colorOnPrimary)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the shared handler, whatever its requestCode.
        this.permissionsHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The handler returns true when it has consumed the result; only results it does not
        // consume reach the default implementation.
        if (!this.permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow is treated as a back press, and the default up handling still runs
        // afterwards and supplies the return value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
