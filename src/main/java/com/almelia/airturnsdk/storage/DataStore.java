/*
 * Defines how the enabled flag, a set of MAC addresses whose connections failed, and the set of
 * added devices are stored, with each read returned as a Single and each write as a Completable.
 * AlmeLia is the stored form of a device: its MAC address and integer model ID. StorageID names
 * the three stored entries, and each has a short id and a namespaced key.
 */
package com.almelia.airturnsdk.storage;

import com.almelia.airturnsdk.AlmeLiaPeripheral;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Objects;
import java.util.Set;

public interface DataStore {

    Completable setEnabled(boolean enabled);
    Single<Boolean> getEnabled();

    Completable addFailedConnection(String macAddress);
    Completable removeFailedConnection(String macAddress);
    Single<Set<String>> getFailedConnections();

    Completable addAlmeLia(AlmeLia almeLia);
    /**
     * Converts the peripheral to its stored form, its MAC address plus model ID, and passes it to
     * the AlmeLia overload.
     */
    default Completable addAlmeLia(AlmeLiaPeripheral almeLia) { return addAlmeLia(new AlmeLia(almeLia)); }
    Completable removeAlmeLia(String macAddress);
    Completable removeAllAddedAirTurns();
    Single<Set<AlmeLia>> getAddedAirTurns();

    class AlmeLia {
        public AlmeLia(String macAddress, int model) {
            this.macAddress = macAddress;
            this.model = model;
        }

        public AlmeLia(AlmeLiaPeripheral peripheral) {
            this(peripheral.getMacAddress(), peripheral.getModel().modelID());
        }


        private final String macAddress;
        public String getMacAddress() { return macAddress; }
        private final int model;
        public int getModel() { return model; }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AlmeLia almeLia = (AlmeLia) o;
            // Two records are equal only when both model and MAC address match, so one address
            // stored with two models gives two set entries; the MAC address must be non-null for
            // this call.
            return getModel() == almeLia.getModel() && getMacAddress().equals(almeLia.getMacAddress());
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so records behave correctly as
            // members of the returned Sets.
            return Objects.hash(getMacAddress(), getModel());
        }
    }

    enum StorageID {
        AirTurns("airturns"),
        FailedConnections("failed"),
        Enabled("enabled");


        public static String UNIQUE_PREFIX = "com.almelia.airturnsdk";


        private final String id;

        StorageID(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }

        /**
         * Returns the namespaced key, for example Enabled gives "com.almelia.airturnsdk.enabled".
         * toString gives only "enabled".
         */
        public String uniqueID() {
            return UNIQUE_PREFIX + "." + id;
        }
    }
}
