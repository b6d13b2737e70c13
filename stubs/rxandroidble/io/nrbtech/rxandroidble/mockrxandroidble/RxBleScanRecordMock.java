// Stand-in for RxAndroidBle's mock client (io.nrbtech.rxandroidble.mockrxandroidble), which no
// registry serves: only the members the pedal SDK and AlmeLiaMockClient call.
package io.nrbtech.rxandroidble.mockrxandroidble;

import android.os.ParcelUuid;
import android.util.SparseArray;

import io.nrbtech.rxandroidble.scan.ScanRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * An advert held as its parts; it is never encoded into packets.
 */
public class RxBleScanRecordMock implements ScanRecord {

    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;

    private RxBleScanRecordMock(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerSpecificData) {
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    @Override
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    @Override
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public static class Builder {
        private final List<ParcelUuid> serviceUuids = new ArrayList<>();
        private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();

        public Builder addServiceUuid(ParcelUuid serviceUuid) {
            serviceUuids.add(serviceUuid);
            return this;
        }

        public Builder addManufacturerSpecificData(int manufacturerId, byte[] data) {
            manufacturerSpecificData.put(manufacturerId, data);
            return this;
        }

        /**
         * The advertised name is not kept: the device's own name is the one read.
         */
        public Builder setDeviceName(String deviceName) {
            return this;
        }

        /**
         * Declares the exception as the library's builder does; this one never throws it.
         */
        public RxBleScanRecordMock build() throws UnsupportedEncodingException {
            return new RxBleScanRecordMock(serviceUuids, manufacturerSpecificData);
        }
    }
}
