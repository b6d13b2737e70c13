// Stand-in for RxAndroidBle's mock client (io.nrbtech.rxandroidble.mockrxandroidble), which no
// registry serves: only the members the pedal SDK and AlmeLiaMockClient call, done over RxJava 3.
package io.nrbtech.rxandroidble.mockrxandroidble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDeviceServices;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reads give a characteristic's value, writes set it, and notifications come from the sources
 * given to the builder.
 */
public class RxBleConnectionMock implements RxBleConnection {

    private final RxBleDeviceServices services;
    private final Map<UUID, Observable<byte[]>> notificationSources;
    /**
     * Never emits; it fails the notifications of the current link when the link ends.
     */
    private PublishSubject<byte[]> link = PublishSubject.create();

    private RxBleConnectionMock(RxBleDeviceServices services, Map<UUID, Observable<byte[]>> notificationSources) {
        this.services = services;
        this.notificationSources = notificationSources;
    }

    /**
     * RxAndroidBle fails every operation on a dropped connection with a BleDisconnectedException.
     * This stub fails only the notification streams set up before the drop, and it uses an
     * IllegalStateException. Reads, writes and later notification setups on the same object keep
     * working.
     */
    void disconnect(String macAddress) {
        PublishSubject<byte[]> ended = link;
        link = PublishSubject.create();
        ended.onError(new IllegalStateException("Disconnected from " + macAddress));
    }

    private Single<BluetoothGattCharacteristic> characteristic(UUID uuid) {
        return Single.defer(() -> {
            for (BluetoothGattService service : services.getBluetoothGattServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
                if (characteristic != null) return Single.just(characteristic);
            }
            return Single.error(new IllegalArgumentException("No characteristic " + uuid));
        });
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        return Single.just(services);
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        return characteristic(characteristicUuid).map(BluetoothGattCharacteristic::getValue);
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        return characteristic(characteristicUuid).map(characteristic -> {
            characteristic.setValue(data);
            return data;
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        Observable<byte[]> source = notificationSources.get(characteristicUuid);
        if (source == null) {
            return Observable.error(new IllegalArgumentException("No notification source for " + characteristicUuid));
        }
        return Observable.just(source.mergeWith(link));
    }

    public static class Builder {
        private final List<BluetoothGattService> services = new ArrayList<>();
        private final Map<UUID, Observable<byte[]>> notificationSources = new HashMap<>();

        /**
         * Accepted for the builder's shape; this stand-in reads no RSSI.
         */
        public Builder rssi(int rssi) {
            return this;
        }

        public Builder addService(UUID uuid, List<BluetoothGattCharacteristic> characteristics) {
            BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                service.addCharacteristic(characteristic);
            }
            services.add(service);
            return this;
        }

        /**
         * What the source emits after a subscription reaches that subscriber as notifications.
         */
        public Builder notificationSource(UUID characteristicUuid, Observable<byte[]> source) {
            notificationSources.put(characteristicUuid, source);
            return this;
        }

        public RxBleConnectionMock build() {
            return new RxBleConnectionMock(new RxBleDeviceServices(services), notificationSources);
        }
    }
}
