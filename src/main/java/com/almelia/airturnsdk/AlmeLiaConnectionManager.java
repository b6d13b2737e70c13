package com.almelia.airturnsdk;

import android.content.Context;
import android.util.Log;

import com.almelia.airturnsdk.storage.DataStore;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the added AlmeLia peripherals connected while the SDK is enabled, remembers them in the
 * DataStore and reports their connections. One instance serves the whole app.
 * <p>
 * A non-error event means the peripheral is connected and ready. A StorageException event only
 * says it could not be stored; any other error means it is not connected: a DisconnectedException
 * when a ready link is lost, a BluetoothException when connecting failed.
 */
public class AlmeLiaConnectionManager {

    private static final String TAG = AlmeLiaConnectionManager.class.getSimpleName();
    private static AlmeLiaConnectionManager instance;

    public static synchronized AlmeLiaConnectionManager getInstance() {
        if (instance == null) instance = new AlmeLiaConnectionManager();
        return instance;
    }

    private final Subject<AlmeLiaConnectionEvent> connectionEvents = PublishSubject.<AlmeLiaConnectionEvent>create().toSerialized();
    private final Set<AlmeLiaPeripheral> addedAirTurns = newSet();
    private final Set<AlmeLiaPeripheral> addingAirTurns = newSet();
    private final Set<AlmeLiaPeripheral> connectedAirTurns = newSet();
    private final Set<String> failedConnections = newSet();
    /**
     * The held connect(true) subscription of each peripheral, by MAC address.
     */
    private final Map<String, Disposable> connections = new ConcurrentHashMap<>();
    private DataStore dataStore;
    private AlmeLiaCentral central;
    private boolean enabled;
    private Completable started;

    private static <T> Set<T> newSet() {
        return Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    public Completable start(DataStore dataStore, Context context, boolean enabled) {
        return start(dataStore, context, enabled, null);
    }

    /**
     * Only the first call counts; later ones return its Completable. Subscribing loads the stored
     * state (enabled defaults to the given value) and reconnects the stored peripherals. A given
     * client, such as AlmeLiaMockClient's, stands in for RxBleClient.create(context).
     */
    public synchronized Completable start(DataStore dataStore, Context context, boolean enabled, RxBleClient client) {
        if (started != null) return started;
        this.dataStore = dataStore;
        this.central = new AlmeLiaCentral(client != null ? client : RxBleClient.create(context));
        started = dataStore.getEnabled().onErrorReturnItem(enabled)
                .flatMap(storedEnabled -> {
                    this.enabled = storedEnabled;
                    return dataStore.getFailedConnections();
                })
                .flatMap(failed -> {
                    failedConnections.addAll(failed);
                    return dataStore.getAddedAirTurns();
                })
                .doOnSuccess(this::restore)
                .ignoreElement()
                .cache();
        return started;
    }

    private void restore(Set<DataStore.AlmeLia> stored) {
        for (DataStore.AlmeLia almeLia : stored) {
            try {
                RxBleDevice device = central.getRxBleClient().getBleDevice(almeLia.getMacAddress());
                AlmeLiaPeripheral peripheral = AlmeLiaPeripheral.getBondedDevice(device);
                if (peripheral == null) {
                    peripheral = new AlmeLiaPeripheral(device, AlmeLiaPeripheral.Model.modelForModelID(almeLia.getModel()), false);
                }
                addedAirTurns.add(peripheral);
            } catch (RuntimeException e) {
                Log.d(TAG, "Could not restore " + almeLia.getMacAddress() + ": " + e.getMessage());
            }
        }
        if (enabled) {
            for (AlmeLiaPeripheral peripheral : addedAirTurns) connect(peripheral);
        }
    }

    /**
     * Holds one link per peripheral until it fails or is disposed; its events go to the connection
     * event observable.
     */
    private void connect(AlmeLiaPeripheral almeLia) {
        String macAddress = almeLia.getMacAddress();
        if (connections.containsKey(macAddress)) return;
        addingAirTurns.add(almeLia);
        Disposable connection = almeLia.connect(true).subscribe(ready -> {
            addingAirTurns.remove(ready);
            addedAirTurns.add(ready);
            connectedAirTurns.add(ready);
            failedConnections.remove(macAddress);
            connectionEvents.onNext(new AlmeLiaConnectionEvent(ready, null));
            dataStore.addAlmeLia(ready).andThen(dataStore.removeFailedConnection(macAddress)).subscribe(() -> { },
                    t -> connectionEvents.onNext(new AlmeLiaConnectionEvent(ready, new StorageException(t))));
        }, t -> {
            connections.remove(macAddress);
            addingAirTurns.remove(almeLia);
            if (connectedAirTurns.remove(almeLia)) {
                connectionEvents.onNext(new AlmeLiaConnectionEvent(almeLia, new DisconnectedException(t)));
            } else {
                failedConnections.add(macAddress);
                dataStore.addFailedConnection(macAddress).subscribe(() -> { }, e -> Log.d(TAG, "Could not store a failed connection: " + e));
                connectionEvents.onNext(new AlmeLiaConnectionEvent(almeLia, new BluetoothException(t)));
            }
        });
        connections.put(macAddress, connection);
        // A link that failed at once has already run its error handler.
        if (connection.isDisposed()) connections.remove(macAddress, connection);
    }

    private void disconnect(String macAddress) {
        Disposable connection = connections.remove(macAddress);
        if (connection != null) connection.dispose();
    }

    /**
     * Hot: every peripheral's events, from any thread. It never completes.
     */
    public Observable<AlmeLiaConnectionEvent> getConnectionEventObservable() {
        return connectionEvents;
    }

    public Set<AlmeLiaPeripheral> getConnectedAirTurns() {
        return connectedAirTurns;
    }

    public Set<AlmeLiaPeripheral> getAddedAirTurns() {
        return addedAirTurns;
    }

    public Set<AlmeLiaPeripheral> getAddingAirTurns() {
        return addingAirTurns;
    }

    /**
     * The MAC addresses whose last connection attempt failed. The set is live: it changes later.
     */
    public Set<String> getFailedConnections() {
        return failedConnections;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Stores the value; disabling drops every link, enabling connects the added peripherals again.
     */
    public Completable setEnabled(boolean enabled) {
        return Completable.defer(() -> {
            this.enabled = enabled;
            if (enabled) {
                for (AlmeLiaPeripheral peripheral : addedAirTurns) connect(peripheral);
            } else {
                for (String macAddress : connections.keySet()) disconnect(macAddress);
                addingAirTurns.clear();
                connectedAirTurns.clear();
            }
            return dataStore.setEnabled(enabled);
        });
    }

    public AlmeLiaCentral getCentral() {
        return central;
    }

    /**
     * Connects the peripheral and keeps it once ready. Emits this peripheral's events from the
     * subscription on; the link lasts beyond the subscription.
     */
    public Observable<AlmeLiaConnectionEvent> addAlmeLia(AlmeLiaPeripheral almeLia) {
        return connectionEvents.filter(event -> event.getAlmeLia().equals(almeLia))
                .mergeWith(Completable.fromAction(() -> connect(almeLia)));
    }

    /**
     * Drops the link and forgets the peripheral, without an event.
     */
    public Completable removeAlmeLia(AlmeLiaPeripheral almeLia) {
        return Completable.defer(() -> {
            disconnect(almeLia.getMacAddress());
            addedAirTurns.remove(almeLia);
            addingAirTurns.remove(almeLia);
            connectedAirTurns.remove(almeLia);
            return dataStore.removeAlmeLia(almeLia.getMacAddress());
        });
    }

    public static class AlmeLiaConnectionEvent {
        private final AlmeLiaPeripheral almeLia;
        private final ConnectionManagerException error;

        AlmeLiaConnectionEvent(AlmeLiaPeripheral almeLia, ConnectionManagerException error) {
            this.almeLia = almeLia;
            this.error = error;
        }

        public AlmeLiaPeripheral getAlmeLia() {
            return almeLia;
        }

        public boolean isError() {
            return error != null;
        }

        public ConnectionManagerException getError() {
            return error;
        }
    }

    public static class ConnectionManagerException extends Exception {
        ConnectionManagerException(Throwable cause) {
            super(cause);
        }
    }

    public static class DisconnectedException extends ConnectionManagerException {
        DisconnectedException(Throwable cause) {
            super(cause);
        }
    }

    public static class BluetoothException extends ConnectionManagerException {
        BluetoothException(Throwable cause) {
            super(cause);
        }
    }

    public static class StorageException extends ConnectionManagerException {
        StorageException(Throwable cause) {
            super(cause);
        }
    }
}
