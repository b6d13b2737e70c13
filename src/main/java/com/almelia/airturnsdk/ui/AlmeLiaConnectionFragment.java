/*
 * Shows scanned devices and added devices in two lists and drives adding, removing and opening
 * settings. onCreateView takes the shared handler and manager from the activity ViewModel, applies
 * a forget request left by the settings screen, listens to global connection events and binds the
 * scan switch. The switch saves the enabled state, shows or hides the lists and starts a scan when
 * on. Tapping a scanned device moves it to the added list and subscribes to the manager's add
 * stream. Each connection event refreshes that device's row and can open an error dialog offering
 * reconnect or dismiss.
 */
package com.almelia.airturnsdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.almelia.airturnsdk.AlmeLiaConnectionManager;
import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.almelia.airturnsdk.helpers.PermissionsHandler;
import com.almelia.airturnsdk.ui.databinding.FragmentAlmeliaConnectionBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jakewharton.rxbinding4.widget.RxCompoundButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;

public class AlmeLiaConnectionFragment extends Fragment {

    private final static String TAG = AlmeLiaConnectionFragment.class.getSimpleName();
    /**
     * Holds the event stream, switch, scan and add subscriptions, so they are all disposed
     * together in onDestroyView.
     */
    private final CompositeDisposable disposableContainer;
    private AlmeLiaPeripheralRecyclerViewAdapter peripheralsAdapter;
    private AlmeLiaPeripheralRecyclerViewAdapter addedPeripheralsAdapter;
    private AlmeLiaSettingsViewModel settingsViewModel;
    private PermissionsHandler permissionsHandler;
    private AlmeLiaConnectionManager connectionManager;
    /**
     * Peripherals that currently have an open error dialog, compared by AlmeLiaPeripheral
     * equality, so each peripheral has at most one dialog at a time.
     */
    private final HashSet<AlmeLiaPeripheral> showingErrorForPeripherals;


    public AlmeLiaConnectionFragment() {
        disposableContainer = new CompositeDisposable();
        showingErrorForPeripherals = new HashSet<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scanned list: a row tap adds the device and a warning-icon tap opens the connection
        // problem dialog. Both adapters are built in onCreate, so their items outlive a destroyed
        // view.
        peripheralsAdapter = new AlmeLiaPeripheralRecyclerViewAdapter(
                this.requireContext(),
                AlmeLiaPeripheralRecyclerViewAdapter.ListType.PERIPHERALS_LIST,
                (position) -> addAlmeLia(peripheralsAdapter.getItem(position)),
                (position) -> showBluetoothExceptionAlert(peripheralsAdapter.getItem(position))
        );

        // The added list gets no icon handler; a row tap stores the peripheral in the
        // activity-scoped settings ViewModel before navigating, which is where the activity reads
        // the settings title from.
        addedPeripheralsAdapter = new AlmeLiaPeripheralRecyclerViewAdapter(
                this.requireContext(),
                AlmeLiaPeripheralRecyclerViewAdapter.ListType.ADDED_PERIPHERALS_LIST,
                (position) -> {
                    settingsViewModel.setPeripheral(addedPeripheralsAdapter.getItem(position));
                    NavController navigation = Navigation.findNavController(requireView());
                    navigation.navigate(R.id.connection_to_settings_action);
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AlmeLiaMainViewModel viewModel = new ViewModelProvider(requireActivity()).get(AlmeLiaMainViewModel.class);
        this.permissionsHandler = viewModel.getPermissionsHandler();

        this.connectionManager = viewModel.getConnectionManager();
        // The adapter checks these MAC addresses when binding scanned rows to decide whether to
        // show the warning icon.
        this.peripheralsAdapter.setFailedConnections(connectionManager.getFailedConnections());

        this.settingsViewModel = new ViewModelProvider(requireActivity()).get(AlmeLiaSettingsViewModel.class);
        // A forget request made on the settings screen is applied here, when this view is created
        // again on return; the settings ViewModel is then reset.
        if (this.settingsViewModel.isPeripheralForgotten()) {
            AlmeLiaPeripheral peripheral = this.settingsViewModel.getPeripheral();
            this.addedPeripheralsAdapter.removeItem(peripheral);
            this.connectionManager.removeAlmeLia(peripheral).subscribe();
            this.settingsViewModel.reset();
        }

        FragmentAlmeliaConnectionBinding binding = FragmentAlmeliaConnectionBinding.inflate(inflater, container, false);
        binding.versionText.setText(getString(R.string.ui_version_number, viewModel.getSdkUiVersion()));
        binding.peripheralsList.setNestedScrollingEnabled(false);
        binding.peripheralsList.setAdapter(this.peripheralsAdapter);
        binding.addedPeripheralsList.setNestedScrollingEnabled(false);
        binding.addedPeripheralsList.setAdapter(this.addedPeripheralsAdapter);
        if (binding.addedPeripheralsList.getItemAnimator() != null) {
            // A zero change duration makes the status updates from updateItem swap in place
            // without a cross-fade.
            binding.addedPeripheralsList.getItemAnimator().setChangeDuration(0);
        }

        // Global events pass showError false, so disconnect dialogs come only from streams started
        // by addAlmeLia.
        this.disposableContainer.add(
                this.connectionManager
                        .getConnectionEventObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((event) -> handleConnectionEvent(event, false))
        );

        // Set before subscribing: checkedChanges emits the current state on subscription, so this
        // value drives the first visibility setup, and a scan if it is on.
        binding.scanSwitch.setChecked(connectionManager.getEnabled());
        this.disposableContainer.add(
                RxCompoundButton.checkedChanges(binding.scanSwitch)
                        .doOnNext(isChecked -> connectionManager.setEnabled(isChecked).subscribe())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext((isChecked) -> {
                            int visibility = isChecked ? View.VISIBLE : View.GONE;

                            binding.peripheralsText.setVisibility(visibility);
                            binding.peripheralsList.setVisibility(visibility);
                            binding.addedPeripheralsText.setVisibility(visibility);
                            binding.addedPeripheralsList.setVisibility(visibility);
                            binding.progressIndicator.setVisibility(visibility);

                            if (isChecked) {
                                // Turning on reloads the added list from the manager. Turning off
                                // empties both lists in the same step that hides them.
                                addedPeripheralsAdapter.setItems(new ArrayList<>(this.connectionManager.getAddedAirTurns()));
                            } else {
                                peripheralsAdapter.clearItems();
                                addedPeripheralsAdapter.clearItems();
                            }
                        })
                        .subscribe((isChecked) -> {
                            // Scanning starts only after the lists are set up, so found devices
                            // land in a visible list.
                            if (isChecked) { scan(); }
                        })
        );



        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends scanning, connection event handling and pending add streams with the view that
        // onCreateView subscribed them for. clear() keeps the container usable for later add calls.
        this.disposableContainer.clear();
    }

    /**
     * Each call adds a new scan subscription, and removeAlmeLia calls this again.
     */
    private void scan() {
        this.disposableContainer.add(
                this.permissionsHandler
                        .scanAndRequestPermissions(
                                connectionManager.getCentral(),
                                requireActivity(),
                                new PermissionsHandler.LocationServicesRequestParameters(
                                        getString(R.string.error_location_services_required),
                                        getString(R.string.error_location_services_required_desc),
                                        getString(R.string.ok),
                                        getString(R.string.no)
                                )
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (peripheral) -> {
                                    // A device that is being added or is already added stays out
                                    // of the scanned list; addItem also skips devices already in
                                    // it.
                                    if (connectionManager.getAddingAirTurns().contains(peripheral) || connectionManager.getAddedAirTurns().contains(peripheral)) { return; }
                                    this.peripheralsAdapter.addItem(peripheral);
                                },
                                (throwable) -> Log.d(TAG, "Scanning error: " + throwable.getMessage())
                        )
        );
    }



    private void showBluetoothExceptionAlert(AlmeLiaPeripheral peripheral) {
        showError(R.string.connection_problem_title, R.string.connection_problem_message, peripheral);
    }


    private void showError(@StringRes int title, @StringRes int message, AlmeLiaPeripheral sender) {
        // A second error for a peripheral whose dialog is still open is dropped; dismissing the
        // dialog removes it from the set, so a later error can show again.
        if (showingErrorForPeripherals.contains(sender)) { return; }
        showingErrorForPeripherals.add(sender);

        // The message is formatted with the device name. Dismiss removes the device and scans
        // again; Reconnect runs the add flow again.
        new MaterialAlertDialogBuilder(this.requireContext())
                .setTitle(getString(title))
                .setMessage(getString(message, sender.getName()))
                .setOnDismissListener((d) -> showingErrorForPeripherals.remove(sender))
                .setNegativeButton(R.string.dismiss, (dialog, which) -> removeAlmeLia(sender))
                .setPositiveButton(R.string.reconnect, (dialog, which) -> addAlmeLia(sender))
                .show();
    }

    private void removeAlmeLia(AlmeLiaPeripheral peripheral) {
        // The row leaves the added list at once, before the manager's removal completes.
        this.addedPeripheralsAdapter.removeItem(peripheral);
        this.connectionManager.removeAlmeLia(peripheral).subscribe();

        // Scan again so the peripheral can show up in the scanner list
        scan();
    }

    private void addAlmeLia(AlmeLiaPeripheral peripheral) {
        // The row moves between lists immediately, and its status text shows connecting or
        // connected according to isConnected.
        this.addedPeripheralsAdapter.addItem(peripheral);
        this.peripheralsAdapter.removeItem(peripheral);

        // Each add stream is kept in the shared container, so leaving the view disposes it. The
        // error callback does nothing; only failures delivered as error events reach the UI.
        this.disposableContainer.add(
                this.connectionManager.addAlmeLia(peripheral)
                        .subscribe(
                                (event) -> handleConnectionEvent(event, true),
                                (throwable) -> {/* no-op */}
                        )
        );
    }

    /**
     * showError is true only for events from add streams and gates just the disconnect dialog;
     * bluetooth and storage errors open dialogs from either stream.
     */
    private void handleConnectionEvent(AlmeLiaConnectionManager.AlmeLiaConnectionEvent event, boolean showError) {
        // Hops to the UI thread because the addAlmeLia stream is not observed on the main thread.
        requireActivity().runOnUiThread(() -> {
            if (event.isError()) {
                AlmeLiaConnectionManager.ConnectionManagerException exception = event.getError();
                AlmeLiaPeripheral peripheral = event.getAlmeLia();

                if (exception instanceof AlmeLiaConnectionManager.DisconnectedException) {
                    Log.d(TAG, "A disconnected exception occurred: " + exception.getMessage());

                    if (showError) {
                        showError(R.string.almelia_disconnected_title, R.string.almelia_disconnected_message, peripheral);
                    }
                } else if (exception instanceof AlmeLiaConnectionManager.BluetoothException) {
                    Log.d(TAG, "A bluetooth exception occurred: " + exception.getMessage());

                    showBluetoothExceptionAlert(peripheral);
                } else if (exception instanceof AlmeLiaConnectionManager.StorageException) {
                    Log.d(TAG, "A storage exception occurred: " + exception.getMessage());

                    showError(R.string.unable_to_add_problem_title, R.string.unable_to_add_problem_message, peripheral);
                } else if (exception != null) {
                    Log.d(TAG, "A connection manager exception occurred: " + exception.getMessage());
                }
            }

            // Runs for every event, error or not: the row is replaced in place, or appended if it
            // is not in the list.
            this.addedPeripheralsAdapter.updateItem(event.getAlmeLia());
        });
    }
}
