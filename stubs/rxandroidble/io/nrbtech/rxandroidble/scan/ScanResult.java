// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble.scan;

import io.nrbtech.rxandroidble.RxBleDevice;

public class ScanResult {

    private final RxBleDevice bleDevice;
    private final ScanRecord scanRecord;

    public ScanResult(RxBleDevice bleDevice, ScanRecord scanRecord) {
        this.bleDevice = bleDevice;
        this.scanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }
}
