package com.almelia.airturnsdk;

import android.os.ParcelUuid;

import com.almelia.airturnsdk.internal.AlmeLiaUUIDs;

import io.nrbtech.rxandroidble.RxBleClient;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

/**
 * Finds AlmeLia peripherals through the manager's RxBleClient.
 */
public class AlmeLiaCentral {

    private final RxBleClient rxBleClient;

    AlmeLiaCentral(RxBleClient rxBleClient) {
        this.rxBleClient = rxBleClient;
    }

    public RxBleClient getRxBleClient() {
        return rxBleClient;
    }

    /**
     * Emits each advertising device that offers the AlmeLia State service and whose model is
     * known. Fails with BleScanException when the scan cannot start.
     */
    public Observable<AlmeLiaPeripheral> scan() {
        return rxBleClient.scanBleDevices(new ScanSettings.Builder().build(),
                        new ScanFilter.Builder().setServiceUuid(new ParcelUuid(AlmeLiaUUIDs.Service.State.getUuid())).build())
                .concatMapMaybe(result -> Maybe.fromCallable(() ->
                        AlmeLiaPeripheral.getDevice(result.getBleDevice(), result.getScanRecord().getManufacturerSpecificData())));
    }
}
