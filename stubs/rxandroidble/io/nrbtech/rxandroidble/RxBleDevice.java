// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble;

import android.bluetooth.BluetoothDevice;

import io.reactivex.rxjava3.core.Observable;

public interface RxBleDevice {

    String getName();

    String getMacAddress();

    BluetoothDevice getBluetoothDevice();

    RxBleConnection.RxBleConnectionState getConnectionState();

    /**
     * Emits the connection once it is made; disposing the subscription closes it.
     */
    Observable<RxBleConnection> establishConnection(boolean autoConnect);
}
