// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public interface ScanRecord {

    List<ParcelUuid> getServiceUuids();

    /**
     * Keyed by manufacturer ID.
     */
    SparseArray<byte[]> getManufacturerSpecificData();
}
