/*
 * Represents one AirTurn-style BLE peripheral, hands out one shared instance per MAC address and
 * tracks its live state. The static factories build an instance from advertising data or the
 * device name, cache it by MAC address and reuse it on later scans. connect() runs one chain: open
 * a shared connection, discover services to flag optional features, read the device-information,
 * battery and optional characteristics, write the connection-control byte, then mark the device
 * ready and emit it. The subscribeTo methods need that connection; each incoming notification goes
 * through an update method that rewrites the shared state fields. When the connection ends,
 * reset() clears the per-connection state.
 */
package com.almelia.airturnsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.almelia.airturnsdk.enums.ChargingState;
import com.almelia.airturnsdk.enums.Mode;
import com.almelia.airturnsdk.enums.ModeFeatures;
import com.almelia.airturnsdk.enums.Port;
import com.almelia.airturnsdk.internal.AdvertisingManufacturerData;
import com.almelia.airturnsdk.internal.AlmeLiaUUIDs;
import com.github.zafarkhaja.semver.Version;

import io.nrbtech.rxandroidble.RxBleConnection;
import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.mockrxandroidble.RxBleDeviceMock;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class representing an AlmeLia peripheral.
 */
public class AlmeLiaPeripheral implements Parcelable {
    private static final String TAG = AlmeLiaPeripheral.class.getSimpleName();
    /**
     * Cache keyed by MAC address so repeated scans return the same object; as a WeakHashMap it can
     * drop an entry once its key string is no longer referenced elsewhere.
     */
    private static final WeakHashMap<String, AlmeLiaPeripheral> DEVICES = new WeakHashMap<>();

    private final String name;
    private final String macAddress;
    /**
     * Replaced by advertising data on each scan that parses; devices built from bond data or a
     * device name start with false.
     */
    private boolean newPairingAvailable = false;
    private Model model;
    /**
     * Set true only as the last step of connect(), after the connection-control write succeeds;
     * reset() clears it.
     */
    private boolean isReady = false;
    protected RxBleDevice rxBleDevice;
    protected RxBleConnection rxBleConnection;
    /**
     * This and supportsMode are set during service discovery and gate subscribeToChargingState and
     * subscribeToMode.
     */
    private boolean supportsChargingState;
    private boolean supportsMode;
    private Mode currentMode;
    private int batteryLevel;
    private ChargingState chargingState;
    /**
     * Holds the set that was current before the last digital notification or the last reset, so
     * callers can compare it with the current set to find edges.
     */
    private Set<Port> previousDigitalPortState;
    private Set<Port> currentDigitalPortState = new HashSet<>();
    private final Set<Port> availableDigitalPorts = new HashSet<>();
    private final Set<Port> availableAnalogPorts = new HashSet<>();
    /**
     * Accumulates the latest value per analog port across notifications; connect() seeds it with 0
     * for each available port.
     */
    private Map<Port, Short> analogPortValues;
    private Map<Mode, Set<ModeFeatures>> modeFeatures;
    private Version firmwareVersion;
    private Version hardwareVersion;
    /**
     * Shared, replayed connection stream; while it is non-null, connectNoDiscovery returns it
     * instead of opening a second connection.
     */
    Observable<RxBleConnection> connectionObservable;

    /**
     * Restores only what writeToParcel wrote, in the same order. No device or connection is
     * restored and reset() is not called, so modeFeatures and analogPortValues stay null. An
     * unknown model ID leaves model null.
     */
    private AlmeLiaPeripheral(Parcel in) {
        this.name = in.readString();
        this.macAddress = in.readString();
        this.newPairingAvailable = in.readByte() != 0;
        try {
            this.model = Model.modelForModelID(in.readInt());
        } catch (Exception e) {
        }
    }

    AlmeLiaPeripheral(RxBleDevice device, Model model, boolean newPairingAvailable) {
        this.rxBleDevice = device;
        this.name = device.getName();
        this.macAddress = device.getMacAddress();
        this.model = model;
        this.newPairingAvailable = newPairingAvailable;
        // Initialises the per-connection collections; previousDigitalPortState becomes the initial
        // empty set.
        reset();
    }

    /**
     * Scan entry point. Without parsable manufacturer data the pairing flag defaults to true and
     * the model comes from the device name; otherwise both come from the advertisement. Example:
     * manufacturer data that parse() rejects leaves advertisingManufacturerData null, so the name
     * decides the model.
     */
    static AlmeLiaPeripheral getDevice(RxBleDevice rxBleDevice, SparseArray<byte[]> manufacturerData) {
        byte[] manufacturerSpecificData = manufacturerData.get(AdvertisingManufacturerData.ALMELIA_MANUFACTURER_ID);
        boolean newPairingAvailable = true;
        AdvertisingManufacturerData advertisingManufacturerData;
        if (manufacturerSpecificData != null) {
            advertisingManufacturerData = AdvertisingManufacturerData.parse(manufacturerSpecificData, false);
            if (advertisingManufacturerData != null) {
                newPairingAvailable = advertisingManufacturerData.getNewPairingAvailable();
            }
        } else {
            advertisingManufacturerData = null;
        }

        // A cached instance is returned as is, apart from its pairing flag, which is only
        // overwritten when this advertisement parsed.
        AlmeLiaPeripheral almeLiaPeripheral = DEVICES.get(rxBleDevice.getMacAddress());
        if (almeLiaPeripheral != null) {
            if (advertisingManufacturerData != null)
                almeLiaPeripheral.newPairingAvailable = newPairingAvailable;
            return almeLiaPeripheral;
        }

        Model model;
        if (advertisingManufacturerData == null)
            model = Model.modelForDeviceName(rxBleDevice.getName());
        else
            model = Model.modelForModelID(advertisingManufacturerData.getModel().modelID);
        // Neither the name nor the advertised ID maps to a known model, so nothing is cached.
        if (model == null)
            return null;

        almeLiaPeripheral = new AlmeLiaPeripheral(rxBleDevice, model, newPairingAvailable);
        DEVICES.put(rxBleDevice.getMacAddress(), almeLiaPeripheral);
        return almeLiaPeripheral;
    }

    /**
     * Used for already-bonded devices, where only the device name is available for identifying the
     * model.
     */
    static AlmeLiaPeripheral getBondedDevice(RxBleDevice rxBleDevice) {
        AlmeLiaPeripheral almeLiaPeripheral = DEVICES.get(rxBleDevice.getMacAddress());
        if (almeLiaPeripheral == null) {
            almeLiaPeripheral = getDeviceWithoutCache(rxBleDevice);
            DEVICES.put(rxBleDevice.getMacAddress(), almeLiaPeripheral);
        }
        return almeLiaPeripheral;
    }

    /**
     * Builds an instance with the pairing flag false, so canConnect depends on the bond state.
     */
    static AlmeLiaPeripheral getDeviceWithoutCache(RxBleDevice rxBleDevice) {
        Model model = Model.modelForDeviceName(rxBleDevice.getName());
        if (model == null) {
            return null;
        } else {
            return new AlmeLiaPeripheral(rxBleDevice, model, false);
        }
    }

    /**
     * Runs from the constructor and when the connection stream terminates. The port sets are final
     * and cleared in place, so references returned earlier become empty. The maps are replaced, so
     * maps returned earlier keep their old contents. Battery level, charging state and versions
     * are left untouched.
     */
    private void reset() {
        isReady = false;
        rxBleConnection = null;
        connectionObservable = null;
        supportsChargingState = false;
        supportsMode = false;
        currentMode = null;
        modeFeatures = new HashMap<>();
        availableDigitalPorts.clear();
        // Keeps the last state seen before disconnecting, reachable through
        // getPreviousDigitalPortState.
        previousDigitalPortState = currentDigitalPortState;
        currentDigitalPortState = new HashSet<>();
        availableAnalogPorts.clear();
        analogPortValues = new HashMap<>();
    }

    /**
     * The order of fields must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(macAddress);
        out.writeByte((byte) (newPairingAvailable ? 1 : 0));
        out.writeInt(model.modelID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlmeLiaPeripheral> CREATOR = new Creator<AlmeLiaPeripheral>() {
        @Override
        public AlmeLiaPeripheral createFromParcel(Parcel in) {
            return new AlmeLiaPeripheral(in);
        }

        @Override
        public AlmeLiaPeripheral[] newArray(int size) {
            return new AlmeLiaPeripheral[size];
        }
    };

    /**
     * Identity is name plus MAC address; connection state and model play no part, and subclass
     * instances can compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!AlmeLiaPeripheral.class.isAssignableFrom(obj.getClass())) return false;
        final AlmeLiaPeripheral other = (AlmeLiaPeripheral) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.macAddress, other.macAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.macAddress);
    }

    public boolean isNewPairingAvailable() {
        return this.newPairingAvailable;
    }

    /**
     * A mock device always passes; otherwise the device needs to advertise pairing availability or
     * already be bonded.
     */
    public boolean canConnect() {
        if (newPairingAvailable || rxBleDevice instanceof RxBleDeviceMock)
            return true;
        return rxBleDevice != null && rxBleDevice.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public boolean isConnected() {
        return rxBleDevice != null && rxBleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    public boolean isReady() {
        return isReady;
    }

    public String getName() {
        // Falls back to a fixed label when the device reported no name.
        return this.name == null ? "AlmeLia" : this.name;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public Model getModel() {
        return this.model;
    }

    public boolean getSupportsMode() {
        return supportsMode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public int getBatteryLevel() {
        return this.batteryLevel;
    }

    public boolean getSupportsChargingState() {
        return this.supportsChargingState;
    }

    public ChargingState getChargingState() {
        return this.chargingState;
    }

    /**
     * Returns the live field; after each digital notification the field points to a new set, so a
     * set obtained earlier keeps old data.
     */
    public Set<Port> getPreviousDigitalPortState() {
        return previousDigitalPortState;
    }

    public Set<Port> getDigitalPortState() {
        return currentDigitalPortState;
    }

    /**
     * Returns the live map, which keeps updating while analog notifications arrive during the same
     * connection.
     */
    public Map<Port, Short> getAnalogPortValues() {
        return analogPortValues;
    }

    public Map<Mode, Set<ModeFeatures>> getModeFeatures() {
        return modeFeatures;
    }

    public Set<Port> getAvailableDigitalPorts() {
        return this.availableDigitalPorts;
    }

    public Set<Port> getAvailableAnalogPorts() {
        return this.availableAnalogPorts;
    }

    /**
     * Decodes with the platform default charset and strips every 'F'; for example "F1.2.3" becomes
     * "1.2.3" for semver parsing.
     */
    private static String firmwareBytesToString(byte[] firmwareBytes) {
        return (new String(firmwareBytes)).replace("F", "");
    }

    /**
     * Same as the firmware helper, but strips every 'H'.
     */
    private static String hardwareBytesToString(byte[] hardwareBytes) {
        return (new String(hardwareBytes)).replace("H", "");
    }

    /**
     * replay().refCount() shares one connection among all subscribers and replays the connection
     * to late subscribers. Once the last subscriber leaves, the connection closes, and doFinally's
     * reset nulls this field so the next call opens a new connection.
     */
    Observable<RxBleConnection> connectNoDiscovery(boolean automaticallyReconnect) {
        if (connectionObservable != null) return connectionObservable;

        connectionObservable = rxBleDevice.establishConnection(automaticallyReconnect)
                .doOnNext(connection -> this.rxBleConnection = connection)
                .doFinally(this::reset)
                .replay().refCount();
        return connectionObservable;
    }

    /**
     * Turns any read error into an empty array, so a missing characteristic does not fail
     * connect(); callers treat length 0 as absent. Uses the connection stored by
     * connectNoDiscovery.
     */
    private Single<byte[]> readOptionalChar(UUID uuid) {
        return this.rxBleConnection
                .readCharacteristic(uuid)
                .onErrorReturn(t -> new byte[0]);
    }

    /**
     * Connect to an AlmeLiaPeripheral peripheral device.
     *
     * @return an observable that emits the device once it is ready to be used
     */
    public Observable<AlmeLiaPeripheral> connect(boolean automaticallyReconnect) {
        // Each step is chained with flatMapSingle, so any failed required read or the final write
        // errors the whole stream and the device is never emitted.
        return this.connectNoDiscovery(automaticallyReconnect)
                .flatMapSingle(connection -> connection.discoverServices())
                .doOnNext(rxBleDeviceServices -> {
                    // Cleared before scanning so that a rediscovery after reconnecting does not
                    // keep flags from an earlier service list.
                    supportsChargingState = false;
                    supportsMode = false;
                    for (final BluetoothGattService service : rxBleDeviceServices.getBluetoothGattServices()) {
                        for (final BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            UUID characteristicUuid = characteristic.getUuid();
                            if (characteristicUuid.equals(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid())) {
                                supportsChargingState = true;
                            } else if (characteristicUuid.equals(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid())) {
                                supportsMode = true;
                            }
                        }
                    }
                })
                .flatMapSingle(services ->
                        Single.zip(
                                rxBleConnection.readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ModelNumber.getUuid()),
                                rxBleConnection.readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.FirmwareRevisionString.getUuid()),
                                rxBleConnection.readCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.HardwareRevisionString.getUuid()),
                                rxBleConnection.readCharacteristic(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid()),
                                (modelNumberBytes, firmwareBytes, hardwareBytes, batteryLevelBytes) -> {
                                    // The model-number string can refine the model guessed from
                                    // the scan; an unrecognised string keeps the current model.
                                    final Model model = Model.modelForModelName(new String(modelNumberBytes));
                                    if (model != null && model != this.model)
                                        this.model = model;

                                    // Version.valueOf throws on text that is not a semantic
                                    // version, and the exception becomes an error of the connect
                                    // stream.
                                    this.firmwareVersion = Version.valueOf(firmwareBytesToString(firmwareBytes));
                                    this.hardwareVersion = Version.valueOf(hardwareBytesToString(hardwareBytes));
                                    updateBatteryLevel(batteryLevelBytes);
                                    return rxBleConnection;
                                })
                )
                .flatMapSingle(connection -> Single.zip(
                                readOptionalChar(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid()),
                                readOptionalChar(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid()),
                                readOptionalChar(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.ModeFeatures.getUuid()),
                                readOptionalChar(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.DigitalPortsAvailable.getUuid()),
                                readOptionalChar(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsAvailable.getUuid()),
                                (mode, charging, modeFeaturesBytes, digitalPortAvailabilityBytes, analogPortAvailabilityBytes) -> {
                                    // An empty array here means the optional read failed, so the
                                    // stored mode and charging state are left unchanged.
                                    if (mode.length != 0)
                                        updateMode(mode);
                                    if (charging.length != 0)
                                        updateChargingState(charging);
                                    this.modeFeatures = ModeFeatures.parseAll(modeFeaturesBytes);
                                    // With no parsable features, models with ID below 9 use the
                                    // fixed fallback table; for the other models
                                    // fallbackModeFeatures returns null, so modeFeatures stays
                                    // null.
                                    if (this.modeFeatures == null)
                                        this.modeFeatures = model.fallbackModeFeatures();

                                    // Port sets are added to the final fields rather than
                                    // replacing them, so sets handed out before keep tracking.
                                    Set<Port> availableDigitalPorts = Port.fromBitField(digitalPortAvailabilityBytes);
                                    if (availableDigitalPorts == null) availableDigitalPorts = model.defaultDigitalAvailability;
                                    this.availableDigitalPorts.addAll(availableDigitalPorts);

                                    Set<Port> availableAnalogPorts = Port.fromBitField(analogPortAvailabilityBytes);
                                    if (availableAnalogPorts == null) availableAnalogPorts = model.defaultAnalogAvailability;
                                    this.availableAnalogPorts.addAll(availableAnalogPorts);

                                    // Gives every available analog port an entry of 0 before any
                                    // notification arrives.
                                    for (Port port : this.availableAnalogPorts)
                                        analogPortValues.put(port, (short) 0);

                                    return rxBleConnection;
                                }))
                .flatMapSingle(connection ->
                        this.rxBleConnection.writeCharacteristic(
                                AlmeLiaUUIDs.DeviceParametersCharacteristic.ConnectionControl.getUuid(),
                                new byte[]{0x01}))
                .map(written -> {
                    isReady = true;
                    return this;
                }
                );
    }

    /**
     * Reads one signed byte; values outside 0–100 are ignored and the previous level is returned.
     * Example: 0x64 stores 100, while 0xFF reads as -1 and is dropped. An empty payload returns 0
     * without touching the stored level.
     */
    private int updateBatteryLevel(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return 0;

        final byte batteryLevel = bytes[0];
        if (batteryLevel >= 0 && batteryLevel <= 100) {
            this.batteryLevel = batteryLevel;
            Log.d(TAG, "Battery level: " + batteryLevel);
        }
        return this.batteryLevel;
    }

    /**
     * An unparsable payload sets the stored state to null but emits DisconnectedDischarging, so
     * the getter and the stream can disagree.
     */
    private ChargingState updateChargingState(byte[] bytes) {
        this.chargingState = ChargingState.parse(bytes);
        if (this.chargingState == null) {
            return ChargingState.DisconnectedDischarging;
        }
        Log.d(TAG, "Charging state: " + this.chargingState.name());

        return this.chargingState;
    }

    /**
     * Each notification shifts current into previous, so previous always trails by exactly one
     * update.
     */
    private Set<Port> updateDigitalPortState(byte[] bytes) {
        previousDigitalPortState = currentDigitalPortState;
        currentDigitalPortState = Port.fromBitField(bytes);
        Log.d(TAG, "Digital port state updated " + currentDigitalPortState);
        return currentDigitalPortState;
    }

    /**
     * The payload is a sequence of 3-byte records: a port byte, then a little-endian signed 16-bit
     * value. Example: {p, 0x10, 0x02} gives 0x0210 = 528 for port p. Leftover bytes are ignored (7
     * bytes give 2 records). Only the ports in this payload are returned, while the shared map
     * keeps all ports.
     */
    private Map<Port, Short> updateAnalogPortValues(byte[] bytes) {
        final int updateCount = bytes.length / 3;
        final HashMap<Port, Short> updatedPortValues = new HashMap<>();

        for (int i = 0; i < updateCount; i++) {
            Port port = Port.parse(Arrays.copyOfRange(bytes, i * 3, i * 3 + 1));
            Short value = ByteBuffer.wrap(Arrays.copyOfRange(bytes, i * 3 + 1, i * 3 + 1 + 2)).order(ByteOrder.LITTLE_ENDIAN).getShort();
            analogPortValues.put(port, value);
            updatedPortValues.put(port, value);
        }

        return updatedPortValues;
    }

    /**
     * An unparsable payload emits Mode1 without changing currentMode.
     */
    private Mode updateMode(byte[] bytes) {
        final Mode mode = Mode.parse(bytes);
        if (mode == null) {
            return Mode.Mode1;
        }
        Log.d(TAG, "Device mode: " + mode.name());
        this.currentMode = mode;
        return mode;
    }

    /**
     * The outer observable emits once notifications are set up; every inner value is passed
     * through updateBatteryLevel, so subscribing also updates the stored level. Errors with
     * IllegalStateException when connect() has not stored a connection.
     */
    public Observable<Observable<Integer>> subscribeToBatteryLevel() {
        if (this.rxBleConnection == null) {
            return Observable.error(IllegalStateException::new);
        }

        return this.rxBleConnection
                .setupNotification(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid())
                .map(observable -> observable.map(this::updateBatteryLevel));
    }

    /**
     * Completes without emitting when discovery found no charging characteristic, which includes
     * the case where connect() has not reached discovery.
     */
    public Observable<Observable<ChargingState>> subscribeToChargingState() {
        if (this.rxBleConnection == null) {
            return Observable.error(IllegalStateException::new);
        }

        if (!this.supportsChargingState) {
            return Observable.empty();
        }

        return this.rxBleConnection
                .setupNotification(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid())
                .map(observable -> observable.map(this::updateChargingState));
    }

    /**
     * Each notification rotates the previous and current digital port sets as it is emitted.
     */
    public Observable<Observable<Set<Port>>> subscribeToDigitalPortState() {
        if (this.rxBleConnection == null) {
            return Observable.error(IllegalStateException::new);
        }

        return this.rxBleConnection
                .setupNotification(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid())
                .map(observable -> observable.map(this::updateDigitalPortState));
    }

    /**
     * Emits only the ports included in each notification; the full picture is in
     * getAnalogPortValues.
     */
    public Observable<Observable<Map<Port, Short>>> subscribeToAnalogPortValues() {
        if (this.rxBleConnection == null) {
            return Observable.error(IllegalStateException::new);
        }

        return this.rxBleConnection
                .setupNotification(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid())
                .map(observable -> observable.map(this::updateAnalogPortValues));
    }

    /**
     * Like subscribeToChargingState, this completes empty unless discovery flagged mode support.
     */
    public Observable<Observable<Mode>> subscribeToMode() {
        if (this.rxBleConnection == null) {
            return Observable.error(IllegalStateException::new);
        }

        if (!this.supportsMode) {
            return Observable.empty();
        }

        return this.rxBleConnection
                .setupNotification(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid())
                .map(observable -> observable.map(this::updateMode));
    }

    /**
     * Each constant carries a display name, a numeric ID, the default digital ports and the
     * default analog ports (null when none). These defaults are used when the device does not
     * report availability. No constant has ID 8, so modelForModelID(8) returns null.
     */
    public enum Model {
        PED("PED", 0, Port.setOf(1, 3, 6), null),
        PEDpro("PEDpro", 1, Port.setOf(1, 3, 6), null),
        DIGIT_3("DIGITIII", 2, Port.setOf(1, 2, 3, 4, 5, 6), null),
        BT200("BT200", 3, Port.setOf(1, 2, 3, 4, 5), null),
        BT200S_2("BT200S-2", 4, Port.setOf(1, 2), null),
        BT200S_4("BT200S-4", 5, Port.setOf(1, 2, 3, 4), null),
        BT200S_6("BT200S-6", 6, Port.setOf(1, 2, 3, 4, 5, 6), null),
        QUAD200("QUAD200", 7, Port.setOf(1, 2, 3, 4), null),

        BT500("BT500", 9, Port.setOf(1, 2, 3, 4, 5), null),
        BT500S_2("BT500S-2", 10, Port.setOf(1, 2), null),
        BT500S_4("BT500S-4", 11, Port.setOf(1, 2, 3, 4), null),
        BT500S_6("BT500S-6", 12, Port.setOf(1, 2, 3, 4, 5, 6), Port.setOf(1, 2));

        private final String modelName;
        private final int modelID;
        private final Set<Port> defaultDigitalAvailability;
        private final Set<Port> defaultAnalogAvailability;

        /**
         * One set instance shared by modes 2–6 in the fallback table.
         */
        private static final Set<ModeFeatures> HID_MODE_FEATURES = ModeFeatures.setOf(
                ModeFeatures.DigitalPortConfig,
                ModeFeatures.Proprietary,
                ModeFeatures.Keyboard,
                ModeFeatures.Mouse,
                ModeFeatures.Consumer);
        /**
         * Filled once in the static block and returned by reference from fallbackModeFeatures.
         */
        private static final Map<Mode, Set<ModeFeatures>> FALLBACK_OLD_MODE_FEATURES = new HashMap<>();

        static {
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode1, ModeFeatures.setOf(ModeFeatures.Proprietary));
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode2, HID_MODE_FEATURES);
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode3, HID_MODE_FEATURES);
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode4, HID_MODE_FEATURES);
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode5, HID_MODE_FEATURES);
            FALLBACK_OLD_MODE_FEATURES.put(Mode.Mode6, HID_MODE_FEATURES);
        }

        Model(String modelName, int modelID, Set<Port> defaultDigitalAvailability, Set<Port> defaultAnalogAvailability) {
            this.modelName = modelName;
            this.modelID = modelID;
            this.defaultDigitalAvailability = defaultDigitalAvailability;
            this.defaultAnalogAvailability = defaultAnalogAvailability;
        }

        /**
         * True for ID 9 and above, which are the four BT500 constants.
         */
        boolean isNordic() {
            return this.modelID >= BT500.modelID;
        }

        Map<Mode, Set<ModeFeatures>> fallbackModeFeatures() {
            return this.isNordic() ? null : FALLBACK_OLD_MODE_FEATURES;
        }

        public Set<Port> defaultDigitalAvailability() { return defaultDigitalAvailability; }
        public Set<Port> defaultAnalogAvailability() { return defaultAnalogAvailability; }

        @Override
        public String toString() {
            return modelName;
        }

        public String modelName() {
            return this.modelName;
        }

        public int modelID() {
            return this.modelID;
        }

        /**
         * Linear scan over the constants; an unknown ID returns null rather than throwing.
         */
        public static Model modelForModelID(int modelID) {
            for (Model model : Model.values()) {
                if (model.modelID == modelID) {
                    return model;
                }
            }
            return null;
        }

        /**
         * Exact, case-sensitive match against modelName; a null or unknown name returns null.
         */
        public static Model modelForModelName(String modelName) {
            for (Model model : Model.values()) {
                if (model.modelName.equals(modelName)) {
                    return model;
                }
            }
            return null;
        }

        /**
         * Expects names of the form "<model> v<version> <4 hex digits>", found anywhere in the
         * string. Example: "BT200 v1.2 ab12" yields "BT200" and so Model.BT200. The pattern
         * ignores case, but the final name lookup does not.
         */
        private static Model modelForDeviceName(String deviceName) {
            if (deviceName == null) return null;

            Pattern p = Pattern.compile("(.+?) v(.+?) ([a-f0-9]{4})", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(deviceName);

            if (!m.find()) return null;

            String modelName = m.group(1);
            return modelForModelName(modelName);
        }
    }
}
