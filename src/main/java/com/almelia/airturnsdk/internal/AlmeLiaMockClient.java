/*
 * Builds a simulated Bluetooth LE client with one mock peripheral for each model whose scan record
 * can be built. Each peripheral exposes fixed GATT services and characteristic values, and its
 * notifying characteristics are fed by the subjects of its DeviceState. Key presses and releases
 * passed to the static onKeyDown/onKeyUp are mapped to port bits and accumulated in a static
 * bitmask. The whole mask is then pushed as a digital port state notification to every DeviceState
 * of every instance still reachable through the static weak-reference list. Each constructor
 * registers its instance in that list before building the client, which getClient then returns.
 */
package com.almelia.airturnsdk.internal;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.KeyEvent;

import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.almelia.airturnsdk.enums.Port;
import com.almelia.airturnsdk.helpers.KeyboardEventConverter;

import io.nrbtech.rxandroidble.RxBleDevice;
import io.nrbtech.rxandroidble.mockrxandroidble.RxBleClientMock;
import io.nrbtech.rxandroidble.mockrxandroidble.RxBleConnectionMock;
import io.nrbtech.rxandroidble.mockrxandroidble.RxBleDeviceMock;
import io.nrbtech.rxandroidble.mockrxandroidble.RxBleScanRecordMock;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlmeLiaMockClient {
	private static final String TAG = AlmeLiaMockClient.class.getSimpleName();

	private final RxBleClientMock mockClient;
	/**
	 * Holds one entry per model in enum order, including models whose device failed to build, and
	 * handleKeyEvent pushes to all of them.
	 */
	private final List<DeviceState> deviceStates = new ArrayList<>();

	public RxBleClientMock getClient() {
		return mockClient;
	}

	public AlmeLiaMockClient() {
		// A weak reference lets a discarded instance be collected; the list keeps the cleared
		// reference and handleKeyEvent skips it.
		allInstances.add(new WeakReference<>(this));

		RxBleClientMock.Builder clientBuilder = new RxBleClientMock.Builder();
		// Supplies the last byte of each device's MAC address.
		byte i = 0;
		for (AlmeLiaPeripheral.Model model : AlmeLiaPeripheral.Model.values()) {
			DeviceState deviceState = new DeviceState();
			deviceStates.add(deviceState);

			RxBleDevice device = getMockDevice(model, i++, deviceState);
			if (device != null) {
				clientBuilder.addDevice(device);
			} else {
				// Gives the index back when a device could not be built, so MAC addresses stay
				// consecutive: if the second model fails, the third model gets 00:11:22:33:44:01.
				i--;
			}
		}
		mockClient = clientBuilder.build();
	}

	/**
	 * Appears in the advertised device name and, prefixed with F, in the firmware revision
	 * characteristic.
	 */
	private final static String MOCK_FIRMWARE_VER = "2.2.5";
	/**
	 * Read with an H prefix into the hardware revision characteristic; a model absent from this
	 * map formats as "Hnull".
	 */
	private final static Map<AlmeLiaPeripheral.Model, String> HARDWARE_REVISIONS = new HashMap<AlmeLiaPeripheral.Model, String>() {{
		put(AlmeLiaPeripheral.Model.PED, "1.0.0");
		put(AlmeLiaPeripheral.Model.PEDpro, "2.0.0");
		put(AlmeLiaPeripheral.Model.DIGIT_3, "2.0.0");
		put(AlmeLiaPeripheral.Model.BT200, "3.0.0");
		put(AlmeLiaPeripheral.Model.BT200S_2, "3.0.0");
		put(AlmeLiaPeripheral.Model.BT200S_4, "3.0.0");
		put(AlmeLiaPeripheral.Model.BT200S_6, "3.0.0");
		put(AlmeLiaPeripheral.Model.QUAD200, "4.0.0");
		put(AlmeLiaPeripheral.Model.BT500, "6.0.0");
		put(AlmeLiaPeripheral.Model.BT500S_2, "7.0.0");
		put(AlmeLiaPeripheral.Model.BT500S_4, "7.0.0");
		put(AlmeLiaPeripheral.Model.BT500S_6, "7.0.0");
	}};

	/**
	 * Only element 0 is used, as the mock connection's RSSI of -20.
	 */
	private final static byte[] MOCK_RSSI = new byte[]{-20};

	/**
	 * Each subject is the notification source for one characteristic of a single mock device. A
	 * PublishSubject delivers only to current subscribers, so values set before the SDK subscribes
	 * to notifications are not replayed. The single-byte setters wrap their value in a one-element
	 * array, while the analog setter passes its array through unchanged.
	 */
	static class DeviceState {
		PublishSubject<byte[]> batteryLevelSubject = PublishSubject.create();
		PublishSubject<byte[]> chargingStateSubject = PublishSubject.create();
		PublishSubject<byte[]> digitalPortStateSubject = PublishSubject.create();
		PublishSubject<byte[]> analogPortStateSubject = PublishSubject.create();
		PublishSubject<byte[]> deviceModeSubject = PublishSubject.create();

		void setBatteryLevel(byte value) {
			batteryLevelSubject.onNext(new byte[]{value});
		}

		void setChargingState(byte value) {
			chargingStateSubject.onNext(new byte[]{value});
		}

		void setDigitalPortState(byte value) {
			digitalPortStateSubject.onNext(new byte[]{value});
		}

		void setAnalogPortState(byte[] value) {
			analogPortStateSubject.onNext(value);
		}

		void setDeviceMode(byte value) {
			deviceModeSubject.onNext(new byte[]{value});
		}
	}

	/**
	 * Creates a fresh descriptor for each characteristic so that no two characteristics share one
	 * instance; it starts with the notifications-disabled value.
	 */
	private static BluetoothGattDescriptor cccdDescriptor() {
		BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(AlmeLiaUUIDs.Descriptor.CCCD.getUuid(), BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
		cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		return cccd;
	}

	private static byte[] shortToByteArray(short s) {
		ByteBuffer b = ByteBuffer.allocate(2);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(s);
		return b.array();
	}

	/**
	 * Returns null when the scan record cannot be built, which the constructor treats as "skip
	 * this model". Otherwise it returns a device whose connection serves static characteristic
	 * values. When deviceState is given, five of its notifying characteristics are also driven by
	 * that state's subjects.
	 */
	static RxBleDevice getMockDevice(AlmeLiaPeripheral.Model model, byte index, DeviceState deviceState) {
		// For example, a model name M gives "M v2.2.5 ABCD", which is used both in the scan record
		// and as the device name.
		final String deviceName = String.format("%s v%s ABCD", model.modelName(), MOCK_FIRMWARE_VER);
		byte[] mfgData = new AdvertisingManufacturerData.Builder().setModel(model).setNewPairingAvailable(true).build().getData(false);
		RxBleScanRecordMock scanRecordMock;
		try {
			// Advertises the State service UUID together with the manufacturer data, so scans can
			// match on either.
			scanRecordMock = new RxBleScanRecordMock.Builder()
				.addServiceUuid(new ParcelUuid(AlmeLiaUUIDs.Service.State.getUuid()))
				.addManufacturerSpecificData(AdvertisingManufacturerData.ALMELIA_MANUFACTURER_ID, mfgData)
				.setDeviceName(deviceName)
				.build();
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Could not encode device name: " + e.getMessage());
			// A failure here produces no device rather than an exception, so one bad model does
			// not stop the others from being built.
			return null;
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Could not encode into legacy packets: " + e.getMessage());
			return null;
		}

		// mode features characteristic value
		byte[] modeFeaturesValue = new byte[] {
			0x04,
			0x00,
			0x3D,
			0x00,
			0x3D,
			0x00,
			0x3D,
			0x00,
			0x3D,
			0x00,
			0x3D,
			0x00,
			(byte)0x85,
			0x00
		};

		// A labelled block lets models with no analog ports (a null or empty set) break out and
		// keep the base values.
		analogFeatures: {
			// check if we have analog ports available.
			if (model.defaultAnalogAvailability() == null || model.defaultAnalogAvailability().size() == 0) {
				break analogFeatures;
			}
			// Sets bit 0x02 in each even-indexed byte: 0x04 becomes 0x06, 0x3D becomes 0x3F and
			// 0x85 becomes 0x87, while the odd-indexed 0x00 bytes stay unchanged.
			modeFeaturesValue[0] |= 0x02;
			modeFeaturesValue[2] |= 0x02;
			modeFeaturesValue[4] |= 0x02;
			modeFeaturesValue[6] |= 0x02;
			modeFeaturesValue[8] |= 0x02;
			modeFeaturesValue[10] |= 0x02;
			modeFeaturesValue[12] |= 0x02;
		}

		// These values are fixed for the life of the connection. Examples are the battery level
		// 80, the charging state 1 and the empty state characteristics. Later changes reach the
		// SDK only through the notification sources attached below. Every characteristic with
		// PROPERTY_NOTIFY also gets its own CCCD.
		RxBleConnectionMock.Builder connectionMock = new RxBleConnectionMock.Builder()
			.rssi(MOCK_RSSI[0])
			.addService(AlmeLiaUUIDs.Service.DeviceInformation.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ManufacturerName.getUuid(), "AlmeLia".getBytes(), PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.ModelNumber.getUuid(), model.modelName().getBytes(), PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.HardwareRevisionString.getUuid(), String.format("H%s", HARDWARE_REVISIONS.get(model)).getBytes(), PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.DeviceInformationCharacteristic.FirmwareRevisionString.getUuid(), String.format("F%s", MOCK_FIRMWARE_VER).getBytes(), PROPERTY_READ)
					.build())
			.addService(AlmeLiaUUIDs.Service.AlmeLiaDeviceInfo.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.ModeFeatures.getUuid(), modeFeaturesValue, PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.DigitalPortsAvailable.getUuid(), Port.toBitField(model.defaultDigitalAvailability()), PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.AnalogPortsAvailable.getUuid(), Port.toBitField(model.defaultAnalogAvailability()), PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaDeviceInfoCharacteristic.PairingState.getUuid(), new byte[]{0, 0}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.build())
			.addService(AlmeLiaUUIDs.Service.Battery.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid(), new byte[]{80}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.build())
			.addService(AlmeLiaUUIDs.Service.ChargingState.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid(), new byte[]{1}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.build())
			.addService(AlmeLiaUUIDs.Service.DeviceParameters.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.DeviceParametersCharacteristic.ConnectionControl.getUuid(), new byte[]{0}, PROPERTY_WRITE)
					.build())
			.addService(AlmeLiaUUIDs.Service.Programming.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.DelayBeforeRepeat.getUuid(), new byte[]{0}, PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.RepeatRate.getUuid(), new byte[]{0}, PROPERTY_READ)
					.addCharacteristic(AlmeLiaUUIDs.ProgrammingCharacteristic.AnalogInputConfig.getUuid(), new byte[]{}, PROPERTY_READ)
					.build())
			.addService(AlmeLiaUUIDs.Service.State.getUuid(),
				new RxBleClientMock.CharacteristicsBuilder()
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid(), new byte[]{}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(), new byte[]{}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.addCharacteristic(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid(), new byte[]{}, PROPERTY_READ | PROPERTY_NOTIFY, cccdDescriptor())
					.build());

		// The constructor always passes a state, so its devices always get these sources;
		// PairingState notifies but has no source here.
		if (deviceState != null) {
			connectionMock
				.notificationSource(AlmeLiaUUIDs.BatteryServiceCharacteristic.BatteryLevel.getUuid(), deviceState.batteryLevelSubject)
				.notificationSource(AlmeLiaUUIDs.ChargingStateCharacteristic.ChargingState.getUuid(), deviceState.chargingStateSubject)
				.notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DigitalPortState.getUuid(), deviceState.digitalPortStateSubject)
				.notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.AnalogPortState.getUuid(), deviceState.analogPortStateSubject)
				.notificationSource(AlmeLiaUUIDs.AlmeLiaStateCharacteristic.DeviceMode.getUuid(), deviceState.deviceModeSubject);
		}

		// For example, index 10 gives the address 00:11:22:33:44:0a.
		return new RxBleDeviceMock.Builder()
			.deviceMacAddress(String.format("00:11:22:33:44:%02x", index))
			.deviceName(deviceName)
			.scanRecord(scanRecordMock)
			.connection(connectionMock.build())
			.build();
	}

	/**
	 * Returns false for keys with no port mapping, so the caller can let the key be handled
	 * elsewhere. Otherwise it sets or clears that key's bit in the shared mask and broadcasts the
	 * whole mask. For example, pressing keys on bits 0x01 and 0x02 sends 0x01 and then 0x03;
	 * releasing the first key then sends 0x02.
	 */
	private static boolean handleKeyEvent(boolean down, int keyCode) {
		byte key = keyEventToByte(keyCode);
		if (key == 0) {
			return false;
		}
		if (down) {
			lastKeyboardPortState = (byte)(lastKeyboardPortState | key);
		} else {
			lastKeyboardPortState = (byte)(lastKeyboardPortState & ~key);
		}
		for (WeakReference<AlmeLiaMockClient> instance : allInstances) {
			AlmeLiaMockClient mockClient = instance.get();
			if (mockClient == null) continue;
			for (DeviceState deviceState : mockClient.deviceStates) {
				deviceState.setDigitalPortState(lastKeyboardPortState);
			}
		}
		return true;
	}

	/**
	 * Static and shared by all instances; nothing in this class removes entries.
	 */
	static List<WeakReference<AlmeLiaMockClient>> allInstances = new ArrayList<>();

	/**
	 * Returns the first byte of the port's bit field; a result of 0 is read by handleKeyEvent as
	 * "no mapping".
	 */
	private static byte keyEventToByte(int keyCode) {
		Port port = KeyboardEventConverter.portFromKey(keyCode);
		if (port == null) {
			return 0;
		}

		byte[] rawPortArray = Port.toBitField(Port.setOf(port));
		return rawPortArray[0];
	}

	/**
	 * Shared by all instances, so the held-key state survives the creation of new clients and is
	 * sent to them on the next key event.
	 */
	private static byte lastKeyboardPortState = 0;

	/**
	 * Returns true when the key maps to a port, meaning it was turned into a notification.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyEvent(true, keyCode);
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		return handleKeyEvent(false, keyCode);
	}

}
