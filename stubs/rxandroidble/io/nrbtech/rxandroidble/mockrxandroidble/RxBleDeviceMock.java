// Stand-in for RxAndroidBle's mock client (io.nrbtech.rxandroidble.mockrxandroidble), which no
// registry serves: only the members the pedal SDK and AlmeLiaMockClient call, done over RxJava 3.
package io.nrbtech.rxandroidble.mockrxandroidble;

import android.bluetooth.BluetoothDevice;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.scan.ScanRecord;
import io.reactivex.rxjava3.core.Observable;

public class RxBleDeviceMock implements RxBleDevice {

    private final String name;
    private final String macAddress;
    private final ScanRecord scanRecord;
    private final RxBleConnectionMock connection;
    private volatile RxBleConnection.RxBleConnectionState connectionState = RxBleConnection.RxBleConnectionState.DISCONNECTED;

    private RxBleDeviceMock(String name, String macAddress, ScanRecord scanRecord, RxBleConnectionMock connection) {
        this.name = name;
        this.macAddress = macAddress;
        this.scanRecord = scanRecord;
        this.connection = connection;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * A mock device has no platform device behind it.
     */
    @Override
    public BluetoothDevice getBluetoothDevice() {
        return null;
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return connectionState;
    }

    ScanRecord getScanRecord() {
        return scanRecord;
    }

    /**
     * Connects at once. Disposing ends the link, which fails its notifications.
     */
    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        // RxAndroidBle reports CONNECTING first and fails a second establishConnection with a
        // BleAlreadyConnectedException while a connection is up. This stub does neither: each
        // subscription connects at once and is given the same connection object.
        return Observable.create(emitter -> {
            connectionState = RxBleConnection.RxBleConnectionState.CONNECTED;
            emitter.setCancellable(() -> {
                connectionState = RxBleConnection.RxBleConnectionState.DISCONNECTED;
                connection.disconnect(macAddress);
            });
            emitter.onNext(connection);
        });
    }

    public static class Builder {
        private String name;
        private String macAddress;
        private ScanRecord scanRecord;
        private RxBleConnectionMock connection;

        public Builder deviceName(String name) {
            this.name = name;
            return this;
        }

        public Builder deviceMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder scanRecord(ScanRecord scanRecord) {
            this.scanRecord = scanRecord;
            return this;
        }

        public Builder connection(RxBleConnectionMock connection) {
            this.connection = connection;
            return this;
        }

        public RxBleDeviceMock build() {
            return new RxBleDeviceMock(name, macAddress, scanRecord, connection);
        }
    }
}
