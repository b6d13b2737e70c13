// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls, done over RxJava 3.
package io.nrbtech.rxandroidble;

import android.content.Context;

import io.nrbtech.rxandroidble.mockrxandroidble.RxBleClientMock;
import io.nrbtech.rxandroidble.scan.ScanFilter;
import io.nrbtech.rxandroidble.scan.ScanResult;
import io.nrbtech.rxandroidble.scan.ScanSettings;
import io.reactivex.rxjava3.core.Observable;

public abstract class RxBleClient {

    /**
     * This stand-in has no radio: the client it gives knows no devices, so a scan finds nothing.
     */
    public static RxBleClient create(Context context) {
        return new RxBleClientMock.Builder().build();
    }

    public abstract RxBleDevice getBleDevice(String macAddress);

    public abstract Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters);

    public abstract boolean isScanRuntimePermissionGranted();

    public abstract boolean isConnectRuntimePermissionGranted();

    public abstract String[] getRecommendedScanRuntimePermissions();

    public abstract String[] getRecommendedConnectRuntimePermissions();
}
