// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble;

import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface RxBleConnection {

    enum RxBleConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING
    }

    Single<RxBleDeviceServices> discoverServices();

    Single<byte[]> readCharacteristic(UUID characteristicUuid);

    /**
     * Emits the bytes written.
     */
    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    /**
     * Emits one Observable of the characteristic's notifications. It fails when the link ends.
     */
    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);
}
