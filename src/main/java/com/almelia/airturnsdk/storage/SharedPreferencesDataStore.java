/*
 * Implements DataStore over one private SharedPreferences file: the enabled flag is a boolean
 * entry, and the failed MAC addresses and the added peripherals are string sets. Every method
 * returns a lazy Single or Completable, so nothing is read or written until it is subscribed; set
 * edits copy the stored set, change it and write it back with apply().
 */
package com.almelia.airturnsdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Keeps the SDK's data in the app's SharedPreferences under the StorageID keys. An added AlmeLia is
 * stored as "<MAC address>|<model ID>".
 */
public class SharedPreferencesDataStore implements DataStore {

    private final SharedPreferences preferences;

    public SharedPreferencesDataStore(Context context) {
        preferences = context.getSharedPreferences(StorageID.UNIQUE_PREFIX, Context.MODE_PRIVATE);
    }

    /**
     * Copies the stored set because SharedPreferences forbids changing the set it returns; a
     * missing key gives an empty set.
     */
    private Single<Set<String>> read(StorageID id) {
        return Single.fromCallable(() -> new HashSet<>(preferences.getStringSet(id.uniqueID(), new HashSet<>())));
    }

    private Completable change(StorageID id, Consumer<Set<String>> change) {
        return read(id).flatMapCompletable(set -> Completable.fromAction(() -> {
            change.accept(set);
            preferences.edit().putStringSet(id.uniqueID(), set).apply();
        }));
    }

    @Override
    public Completable setEnabled(boolean enabled) {
        return Completable.fromAction(() -> preferences.edit().putBoolean(StorageID.Enabled.uniqueID(), enabled).apply());
    }

    /**
     * Fails with NoSuchElementException while nothing is stored, so the caller's default holds.
     */
    @Override
    public Single<Boolean> getEnabled() {
        return Single.fromCallable(() -> {
            // contains is checked first because getBoolean cannot tell a stored false from its
            // default false.
            if (!preferences.contains(StorageID.Enabled.uniqueID())) throw new NoSuchElementException();
            return preferences.getBoolean(StorageID.Enabled.uniqueID(), false);
        });
    }

    @Override
    public Completable addFailedConnection(String macAddress) {
        return change(StorageID.FailedConnections, set -> set.add(macAddress));
    }

    @Override
    public Completable removeFailedConnection(String macAddress) {
        return change(StorageID.FailedConnections, set -> set.remove(macAddress));
    }

    @Override
    public Single<Set<String>> getFailedConnections() {
        return read(StorageID.FailedConnections);
    }

    @Override
    public Completable addAlmeLia(AlmeLia almeLia) {
        // A MAC m with model 2 becomes "m|2"; adding the same pair twice leaves one entry.
        return change(StorageID.AirTurns, set -> set.add(almeLia.getMacAddress() + "|" + almeLia.getModel()));
    }

    @Override
    public Completable removeAlmeLia(String macAddress) {
        // Appending the separator removes every entry of this address, whatever its model, and
        // never one whose address only shares its first characters.
        return change(StorageID.AirTurns, set -> set.removeIf(entry -> entry.startsWith(macAddress + "|")));
    }

    @Override
    public Completable removeAllAddedAirTurns() {
        return Completable.fromAction(() -> preferences.edit().remove(StorageID.AirTurns.uniqueID()).apply());
    }

    @Override
    public Single<Set<AlmeLia>> getAddedAirTurns() {
        return read(StorageID.AirTurns).map(entries -> {
            Set<AlmeLia> almeLias = new HashSet<>();
            for (String entry : entries) {
                // split takes a regular expression, so '|' is escaped; an entry without a
                // separator or with a non-numeric model fails the whole Single.
                String[] parts = entry.split("\\|");
                almeLias.add(new AlmeLia(parts[0], Integer.parseInt(parts[1])));
            }
            return almeLias;
        });
    }
}
