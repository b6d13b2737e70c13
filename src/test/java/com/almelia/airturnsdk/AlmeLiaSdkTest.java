/*
 * Robolectric tests of the pedal library: how advert bytes, device names and bit fields parse into
 * models, ports, modes and features, and how a connection manager over a mock BLE client and a
 * SharedPreferences store handles one pedal. The third test is one chain of start, scan, add, key
 * presses, disable and enable, a second manager over the same store, then removal; each step
 * relies on the state the previous one left.
 */
package com.almelia.airturnsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Parcel;
import android.util.SparseArray;

import com.almelia.airturnsdk.enums.ChargingState;
import com.almelia.airturnsdk.enums.Mode;
import com.almelia.airturnsdk.enums.ModeFeatures;
import com.almelia.airturnsdk.enums.Port;
import com.almelia.airturnsdk.helpers.CoalescedAlmeLiaHelper;
import com.almelia.airturnsdk.helpers.KeyboardEventConverter;
import com.almelia.airturnsdk.internal.AdvertisingManufacturerData;
import com.almelia.airturnsdk.internal.AlmeLiaMockClient;
import com.almelia.airturnsdk.storage.DataStore;
import com.almelia.airturnsdk.storage.SharedPreferencesDataStore;

import io.nrbtech.rxandroidble.mockrxandroidble.RxBleDeviceMock;
import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AlmeLiaSdkTest {

    /**
     * Builds a mock device with only a MAC and a name, so the model must come from the adverts
     * passed or the name; when neither gives one, the result is null.
     */
    private static AlmeLiaPeripheral found(String mac, String name, SparseArray<byte[]> adverts) {
        return AlmeLiaPeripheral.getDevice(new RxBleDeviceMock.Builder().deviceMacAddress(mac).deviceName(name).build(), adverts);
    }

    @Test
    public void advertAndNameGiveTheModel() {
        // Advert bytes are [model ID, flags]; flag bit 0 clear means a new pairing is available.
        AdvertisingManufacturerData data = AdvertisingManufacturerData.parse(new byte[]{9, 0x01}, false);
        // Byte 0, 9, gives BT500; byte 1 is 0x01, bit 0 set, so no new pairing is offered.
        assertEquals(AlmeLiaPeripheral.Model.BT500, data.getModel());
        assertFalse(data.getNewPairingAvailable());
        assertNull(AdvertisingManufacturerData.parse(new byte[]{8, 0}, false));
        assertEquals(AlmeLiaPeripheral.Model.PED, AdvertisingManufacturerData.parse(new byte[]{0x22, 0x01, 0, 0}, true).getModel());

        SparseArray<byte[]> advert = new SparseArray<>();
        advert.put(290, new byte[]{9, 0x01});
        // The advert under key 290 decides the model, BT500, whatever the name says.
        AlmeLiaPeripheral fromAdvert = found("00:00:00:00:00:01", "QUAD200 v1.0 a1b2", advert);
        assertEquals(AlmeLiaPeripheral.Model.BT500, fromAdvert.getModel());
        assertFalse(fromAdvert.isNewPairingAvailable());

        // With no adverts the model comes from the name, and with no flags byte a new pairing
        // counts as available.
        AlmeLiaPeripheral fromName = found("00:00:00:00:00:02", "DIGITIII v2.0.1 00ff", new SparseArray<>());
        assertEquals(AlmeLiaPeripheral.Model.DIGIT_3, fromName.getModel());
        assertTrue(fromName.isNewPairingAvailable());
        // Name matching is case-sensitive: the lower-case name yields no peripheral, as does a
        // name with no model in it.
        assertNull(found("00:00:00:00:00:03", "digitiii v2.0 00ff", new SparseArray<>()));
        assertNull(found("00:00:00:00:00:04", "Keyboard", new SparseArray<>()));

        // Restored from a Parcel, a peripheral without a new pairing has no device to connect to.
        Parcel parcel = Parcel.obtain();
        fromAdvert.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AlmeLiaPeripheral restored = AlmeLiaPeripheral.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertFalse(restored.canConnect());
    }

    @Test
    public void portAndModeBitFields() {
        // Bit n of the byte is port n+1: 0x05 is binary 101, bits 0 and 2, so ports 1 and 3.
        assertEquals(Port.setOf(1, 3), Port.fromBitField(new byte[]{0x05}));
        // A zero byte gives an empty set, but no bytes at all give null.
        assertTrue(Port.fromBitField(new byte[]{0}).isEmpty());
        assertNull(Port.fromBitField(new byte[0]));
        // The reverse: ports 2 and 6 set bits 1 and 5, 0x02 | 0x20 = 0x22; a null set writes one
        // zero byte.
        assertArrayEquals(new byte[]{0x22}, Port.toBitField(Port.setOf(2, 6)));
        assertArrayEquals(new byte[]{0}, Port.toBitField(null));
        assertEquals(Port.Port2, Port.parse(new byte[]{2}));
        assertEquals("[Port1]", Port.setOf(Port.Port1).toString());
        // Arrow key codes map to ports; 29, outside the arrows, maps to none.
        assertEquals(Port.Port1, KeyboardEventConverter.portFromKey(19));
        assertEquals(Port.Port3, KeyboardEventConverter.portFromKey(20));
        assertNull(KeyboardEventConverter.portFromKey(29));

        assertEquals(Mode.Mode3, Mode.parse(new byte[]{3}));
        assertNull(Mode.parse(new byte[]{0}));
        assertEquals(ChargingState.DisconnectedDischarging, ChargingState.parse(new byte[]{0}));
        // Read as one pair of bytes per mode, in order. Mode1's 0x04 sets bit 2 alone,
        // Proprietary; Mode3's 0x85 sets bits 0, 2 and 7 and gives DigitalPortConfig and
        // Proprietary, so bit 0 is DigitalPortConfig and bit 7 adds nothing; Mode2's 0x3D sets
        // bits 0 and 2 to 5, adding Keyboard, Mouse and Consumer.
        Map<Mode, Set<ModeFeatures>> features = ModeFeatures.parseAll(new byte[]{0x04, 0, 0x3D, 0, (byte) 0x85, 0});
        assertEquals(ModeFeatures.setOf(ModeFeatures.Proprietary), features.get(Mode.Mode1));
        assertEquals(ModeFeatures.setOf(ModeFeatures.DigitalPortConfig, ModeFeatures.Proprietary, ModeFeatures.Keyboard,
                ModeFeatures.Mouse, ModeFeatures.Consumer), features.get(Mode.Mode2));
        assertEquals(ModeFeatures.setOf(ModeFeatures.DigitalPortConfig, ModeFeatures.Proprietary), features.get(Mode.Mode3));
        assertNull(ModeFeatures.parseAll(new byte[0]));
    }

    @Test
    public void managerAddsAMockPedalWhosePressesReachTheHelper() {
        Context context = RuntimeEnvironment.getApplication();
        AlmeLiaMockClient mock = new AlmeLiaMockClient();
        SharedPreferencesDataStore store = new SharedPreferencesDataStore(context);
        AlmeLiaConnectionManager manager = new AlmeLiaConnectionManager();
        manager.start(store, context, true, mock.getClient()).blockingAwait();
        assertTrue(manager.getEnabled());

        List<AlmeLiaPeripheral> scanned = manager.getCentral().scan().toList().blockingGet();
        // The mock offers one device per Model value, so index 4 rests on that order.
        assertEquals(AlmeLiaPeripheral.Model.values().length, scanned.size());
        AlmeLiaPeripheral pedal = scanned.get(4);
        assertEquals(AlmeLiaPeripheral.Model.BT200S_2, pedal.getModel());

        CoalescedAlmeLiaHelper helper = new CoalescedAlmeLiaHelper(manager);
        // Subscribed before the pedal is added, so no port event is missed.
        TestObserver<CoalescedAlmeLiaHelper.DigitalPortStateEvent> presses = helper.getAllDigitalPortStateEventsObservable().test();
        TestObserver<AlmeLiaConnectionManager.AlmeLiaConnectionEvent> added = manager.addAlmeLia(pedal).test();
        added.assertValueCount(1);
        assertFalse(added.values().get(0).isError());
        assertTrue(pedal.isReady() && pedal.isConnected());
        assertEquals(Port.setOf(1, 2), pedal.getAvailableDigitalPorts());
        // Ports 1 and 2 and a level of 80 are what the mock pedal reports once connected.
        assertEquals(80, pedal.getBatteryLevel());
        // The battery level is found under the standard Battery service, 0x180F.
        BluetoothGattService battery = null;
        for (BluetoothGattService service : pedal.rxBleConnection.discoverServices().blockingGet().getBluetoothGattServices()) {
            if (service.getUuid().equals(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"))) battery = service;
        }
        assertNotNull(battery);
        // 0x2A19 is the standard Battery Level characteristic within that service.
        assertNotNull(battery.getCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")));
        assertTrue(manager.getAddedAirTurns().contains(pedal));
        assertTrue(store.getAddedAirTurns().blockingGet().contains(new DataStore.AlmeLia(pedal)));

        // Up arrow is port 1 (back), down arrow port 3 (forward).
        assertTrue(AlmeLiaMockClient.onKeyDown(19, null));
        assertEquals(Port.setOf(Port.Port1), presses.values().get(presses.values().size() - 1).getCurrentlyActive());
        // Each key is released before the next press, so the last event holds only Port3, not
        // Ports 1 and 3.
        AlmeLiaMockClient.onKeyUp(19, null);
        AlmeLiaMockClient.onKeyDown(20, null);
        CoalescedAlmeLiaHelper.DigitalPortStateEvent last = presses.values().get(presses.values().size() - 1);
        assertEquals(pedal, last.getPeripheral());
        assertEquals(Port.setOf(Port.Port3), last.getCurrentlyActive());
        AlmeLiaMockClient.onKeyUp(20, null);

        // Disabling disconnects the pedal and stores the switch as off; enabling reconnects it.
        manager.setEnabled(false).blockingAwait();
        assertFalse(pedal.isConnected());
        assertFalse(store.getEnabled().blockingGet());
        manager.setEnabled(true).blockingAwait();
        assertTrue(pedal.isReady());

        // A manager started later over the same store brings the stored pedal back.
        AlmeLiaConnectionManager restarted = new AlmeLiaConnectionManager();
        // Started with false as its third argument, this manager still comes up enabled and
        // connected to the pedal from what the store holds.
        restarted.start(store, context, false, mock.getClient()).blockingAwait();
        assertTrue(restarted.getEnabled() && restarted.getConnectedAirTurns().contains(pedal));
        restarted.setEnabled(false).blockingAwait();

        // Removal disconnects and empties both the manager's list and the store.
        manager.removeAlmeLia(pedal).blockingAwait();
        assertFalse(pedal.isConnected());
        assertTrue(manager.getAddedAirTurns().isEmpty());
        assertTrue(store.getAddedAirTurns().blockingGet().isEmpty());
    }
}
