// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls. It filters on a service UUID only.
package io.nrbtech.rxandroidble.scan;

import android.os.ParcelUuid;

public class ScanFilter {

    private final ParcelUuid serviceUuid;

    private ScanFilter(ParcelUuid serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    /**
     * True when the advert lists the service, or when the filter names none.
     */
    public boolean matches(ScanResult result) {
        return serviceUuid == null || result.getScanRecord().getServiceUuids().contains(serviceUuid);
    }

    public static class Builder {
        private ParcelUuid serviceUuid;

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(serviceUuid);
        }
    }
}
