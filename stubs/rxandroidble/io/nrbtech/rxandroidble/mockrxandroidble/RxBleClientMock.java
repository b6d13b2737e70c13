// Stand-in for RxAndroidBle's mock client (io.nrbtech.rxandroidble.mockrxandroidble), which no
// registry serves: only the members the pedal SDK and AlmeLiaMockClient call, done over RxJava 3.
package io.nrbtech.rxandroidble.mockrxandroidble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanResult;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A client over a fixed list of mock devices. Its permissions always count as granted.
 */
public class RxBleClientMock extends RxBleClient {

    private final Map<String, RxBleDeviceMock> devices;

    private RxBleClientMock(Map<String, RxBleDeviceMock> devices) {
        this.devices = devices;
    }

    /**
     * Throws for an address no mock device has.
     */
    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        RxBleDevice device = devices.get(macAddress);
        if (device == null) {
            throw new IllegalArgumentException("No mock device has the address " + macAddress);
        }
        return device;
    }

    /**
     * Emits each device whose advert passes one of the filters (all of them without filters), then
     * completes.
     */
    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        return Observable.fromIterable(new ArrayList<>(devices.values()))
                .map(device -> new ScanResult(device, device.getScanRecord()))
                .filter(result -> {
                    for (ScanFilter filter : scanFilters) {
                        if (filter.matches(result)) return true;
                    }
                    return scanFilters.length == 0;
                });
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        return true;
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        return true;
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return new String[0];
    }

    @Override
    public String[] getRecommendedConnectRuntimePermissions() {
        return new String[0];
    }

    public static class Builder {
        private final Map<String, RxBleDeviceMock> devices = new LinkedHashMap<>();

        /**
         * Takes an RxBleDeviceMock; a later device with the same address replaces the earlier one.
         */
        public Builder addDevice(RxBleDevice device) {
            devices.put(device.getMacAddress(), (RxBleDeviceMock) device);
            return this;
        }

        public RxBleClientMock build() {
            return new RxBleClientMock(devices);
        }
    }

    /**
     * Builds the characteristics of one service. Each starts with the given value.
     */
    public static class CharacteristicsBuilder {
        private final List<BluetoothGattCharacteristic> characteristics = new ArrayList<>();

        public CharacteristicsBuilder addCharacteristic(UUID uuid, byte[] data, int properties, BluetoothGattDescriptor... descriptors) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, 0);
            characteristic.setValue(data);
            for (BluetoothGattDescriptor descriptor : descriptors) {
                characteristic.addDescriptor(descriptor);
            }
            characteristics.add(characteristic);
            return this;
        }

        public List<BluetoothGattCharacteristic> build() {
            return characteristics;
        }
    }
}
