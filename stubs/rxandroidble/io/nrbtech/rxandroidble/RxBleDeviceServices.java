// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public class RxBleDeviceServices {

    private final List<BluetoothGattService> bluetoothGattServices;

    public RxBleDeviceServices(List<BluetoothGattService> bluetoothGattServices) {
        this.bluetoothGattServices = bluetoothGattServices;
    }

    public List<BluetoothGattService> getBluetoothGattServices() {
        return bluetoothGattServices;
    }
}
