package com.almelia.airturnsdk.internal;

import com.almelia.airturnsdk.AlmeLiaPeripheral;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Manufacturer specific advertising data of AlmeLia peripherals: the model ID byte followed by a flags byte, optionally prefixed
 * by the AlmeLia manufacturer ID 0x122 (290) in little endian.
 */
public class AdvertisingManufacturerData {
	/**
	 * The manufacturer ID used in AlmeLia advertising data.
	 */
	public static final short ALMELIA_MANUFACTURER_ID = 290;

	AlmeLiaPeripheral.Model model;
	boolean newPairingAvailable;

	private AdvertisingManufacturerData(AlmeLiaPeripheral.Model model, boolean newPairingAvailable) {
		this.model = model;
		this.newPairingAvailable = newPairingAvailable;
	}

	/**
	 * Returns the model of this advertisement.
	 *
	 * @return An AlmeLia peripheral model value.
	 */
	public AlmeLiaPeripheral.Model getModel() {
		return model;
	}

	/**
	 * Returns whether this advertisement indicates that a new pairing is available.  This is encoded as a cleared lowest bit of the
	 * flags byte.
	 *
	 * @return true if the advertisement indicates that a new pairing is available.
	 */
	public boolean getNewPairingAvailable() {
		return newPairingAvailable;
	}

	/**
	 * Returns this object as an array of bytes.  If includeManufacturerId is true, this data will be prefixed with two bytes of the
	 * AlmeLia manufacturer ID.
	 *
	 * @param includeManufacturerId true if you want to prefix the response with two bytes of the AlmeLia manufacturer ID value.
	 * @return This object serialized to a 2-byte or 4-byte array, depending on <b>includeManufacturerId</b>
	 */
	public byte[] getData(boolean includeManufacturerId) {
		// Layout is an optional 2-byte manufacturer ID, then the model byte, then the flags byte.
		// With the ID the result is [0x22, 0x01, model, flags].
		ByteBuffer byteBuffer = ByteBuffer.allocate(includeManufacturerId ? 4 : 2);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		if (includeManufacturerId) {
			byteBuffer.putShort(ALMELIA_MANUFACTURER_ID);
		}
		// The cast keeps only the low 8 bits of the model ID.
		byteBuffer.put((byte) model.modelID());
		// The flag is inverted: bit 0 set means no new pairing is available. parse reads it back
		// with the same inversion.
		byteBuffer.put((byte) (newPairingAvailable ? 0x00 : 0x01));
		return byteBuffer.array();
	}

	public static AdvertisingManufacturerData parse(byte[] data, boolean includesAlmeLiaManufacturerId) {
		// Null or short input returns null instead of throwing. Bytes beyond the first 2 or 4 are
		// ignored.
		if (data == null || data.length < (includesAlmeLiaManufacturerId ? 4 : 2)) {
			return null;
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// i is the absolute index of the model byte. get(i) ignores the position that getShort
		// advanced, so i must also move by 2.
		int i = 0;
		if (includesAlmeLiaManufacturerId) {
			i += 2;
			if (byteBuffer.getShort() != ALMELIA_MANUFACTURER_ID) {
				return null;
			}
		}
		// An unknown model ID rejects the whole advertisement.
		AlmeLiaPeripheral.Model model = AlmeLiaPeripheral.Model.modelForModelID(byteBuffer.get(i));
		if (model == null) {
			return null;
		}
		// Only bit 0 is read, and the other flag bits are ignored.
		boolean newPairingAvailable = (byteBuffer.get(i + 1) & 0x01) == 0;
		return new AdvertisingManufacturerData(model, newPairingAvailable);
	}



	// ============================== Classes & Enums (Others) ==============================

	public static class Builder {
		AlmeLiaPeripheral.Model model;
		/**
		 * Defaults to no new pairing. The model has no default, and build throws while it is null.
		 */
		boolean newPairingAvailable = false;

		Builder setModel(AlmeLiaPeripheral.Model model) {
			this.model = model;
			return this;
		}

		Builder setNewPairingAvailable(boolean value) {
			this.newPairingAvailable = value;
			return this;
		}

		AdvertisingManufacturerData build() {
			if (model == null) {
				throw new IllegalStateException("Model required. Builder#setModel should be called");
			}
			return new AdvertisingManufacturerData(model, newPairingAvailable);
		}
	}
}
