/*
 * Lists the GATT service, characteristic and descriptor UUIDs as enums, each constant parsing its
 * string once when its enum class initializes. Services hold their characteristic enum's values
 * and characteristics hold the descriptors they carry, so code can walk from a service to its
 * characteristics and then to their descriptors. Short 16-bit and 32-bit forms are expanded onto
 * the Bluetooth base UUID by uuidFromString. A malformed string would make UUID.fromString throw
 * during enum initialization.
 */
package com.almelia.airturnsdk.internal;

import java.util.UUID;

/**
 * Abstract with a private constructor, so only the nested types and static helper are used.
 */
public abstract class AlmeLiaUUIDs {
	
	private AlmeLiaUUIDs() {}
	
	/**
	 * A 4-character input is padded into the base UUID, so "180a" becomes
	 * 0000180a-0000-1000-8000-00805f9b34fb. An 8-character input only gets the base suffix
	 * appended. Any other length is parsed as written.
	 */
	private static UUID uuidFromString(String uuid) {
    	final int uuidChars = uuid.length();
    	
    	switch (uuidChars) {
    		case 4:
    			uuid = String.format("0000%s-0000-1000-8000-00805f9b34fb", uuid);
    			break;
    		case 8:
    			uuid = String.format("%s-0000-1000-8000-00805f9b34fb", uuid);
    			break;
    		default:
    	}

    	return UUID.fromString(uuid.toLowerCase());
    }
	
	/**
	 * Lets callers get a UUID from any of the enums below through one type.
	 */
	public interface UUIDEnum {
		public UUID getUuid();
	}

	/**
	 * Describes a characteristic; descriptors() returns an empty array when the characteristic
	 * carries no descriptors.
	 */
	public interface CharacteristicsEnum extends UUIDEnum {
		// set of descriptors found on characteristic.
		public UUIDEnum[] descriptors();
	}

	public enum Descriptor implements UUIDEnum {
		CCCD("2902");
		
		private final UUID uuid;
	    private Descriptor(final String uuid) { this.uuid = uuidFromString(uuid); }
	    @Override public final UUID getUuid() { return this.uuid; }
	}

	/**
	 * Each service stores the values() array of its characteristic enum, and characteristics()
	 * returns that stored array rather than a copy.
	 */
	public enum Service implements UUIDEnum {
		DeviceInformation 	(	"180a",	DeviceInformationCharacteristic.values()),
		Battery				(	"180f",	BatteryServiceCharacteristic.values()),
		AlmeLiaDeviceInfo 	(	"34452F38-9E44-46AB-B171-0CC578FEB928",	AlmeLiaDeviceInfoCharacteristic.values()),
		ChargingState		(	"6FACFE71-A4C3-4E80-BA5C-533928830727",	ChargingStateCharacteristic.values()),
		DeviceParameters	(	"5cb68410-6774-11e4-9803-0800200c9a66",	DeviceParametersCharacteristic.values()),
		Programming			(	"97a16290-8c08-11e3-baa8-0800200c9a66",	ProgrammingCharacteristic.values()),
		State 				(	"7bdb8dc0-6c95-11e3-981f-0800200c9a66",	AlmeLiaStateCharacteristic.values());
		
	    private final UUID uuid;
	    private final CharacteristicsEnum[] characteristics;
	    private Service(final String uuid, final CharacteristicsEnum[] characteristics) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.characteristics = characteristics;
		}
	    @Override public final UUID getUuid() { 
	    	return this.uuid; 
	    }
	    public final CharacteristicsEnum[] characteristics() {
	    	return this.characteristics;
	    }
	}
	
	// Device parameters service
	public enum DeviceParametersCharacteristic implements CharacteristicsEnum {
		/**
		 * Uses the one-argument constructor, so it carries an empty descriptor list.
		 */
		ConnectionControl	(	"407eda40-6774-11e4-9803-0800200c9a66"	);
		
	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private DeviceParametersCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		/**
		 * Defaults to no descriptors.
		 */
		private DeviceParametersCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}

	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}
	
	public enum ChargingStateCharacteristic implements CharacteristicsEnum {
		/**
		 * Carries a CCCD, which matches its notify property in the mock client.
		 */
		ChargingState(		"90D9A098-9CD8-4A7A-B176-91FFE80909F2", 	new UUIDEnum[] { Descriptor.CCCD } );
		
	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private ChargingStateCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private ChargingStateCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}

	// AlmeLia state service
	public enum AlmeLiaStateCharacteristic implements CharacteristicsEnum {
		/**
		 * All three state characteristics carry a CCCD, matching their notify property in the mock
		 * client.
		 */
		DigitalPortState(		"362f71a0-6c96-11e3-981f-0800200c9a66",	 	new UUIDEnum[] { Descriptor.CCCD } ),
		AnalogPortState(		"BD066DA4-F9EC-4F0D-A53C-1CD99147A641",	 	new UUIDEnum[] { Descriptor.CCCD } ),
		DeviceMode(				"85da4f4b-a2ca-4c7c-8c7d-fcd9e2daad56",		new UUIDEnum[] { Descriptor.CCCD } );
		
	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private AlmeLiaStateCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private AlmeLiaStateCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}

	public enum AlmeLiaDeviceInfoCharacteristic implements CharacteristicsEnum {
		/**
		 * Of these characteristics, only PairingState carries a CCCD; the other three are
		 * read-only in the mock client.
		 */
		ModeFeatures(			"CAD0C949-7DCE-4A04-9D80-E767C796B392",	 		new UUIDEnum[] { } ),
		DigitalPortsAvailable(	"76E7DF30-E3AD-41B1-A05A-279C80FC7FB4",		 	new UUIDEnum[] { } ),
		AnalogPortsAvailable(	"53EEA35F-27F1-46E4-A790-34BECD28B701",		 	new UUIDEnum[] { } ),
		PairingState(		"CDB3A16B-02E1-4BC0-843C-665CBEB378B7",		 	new UUIDEnum[] { Descriptor.CCCD } );

	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private AlmeLiaDeviceInfoCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private AlmeLiaDeviceInfoCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}
	
	public enum BatteryServiceCharacteristic implements CharacteristicsEnum {
		/**
		 * Expands to 00002a19-0000-1000-8000-00805f9b34fb.
		 */
		BatteryLevel(			"2a19",	 	new UUIDEnum[] { Descriptor.CCCD });

	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private BatteryServiceCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private BatteryServiceCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}

	// characteristics which belong to the DeviceInformation service
	public enum DeviceInformationCharacteristic implements CharacteristicsEnum {
		/**
		 * Each short form here is expanded onto the base UUID in the same way as 2a19.
		 */
		ManufacturerName(		"2a29",	 	new UUIDEnum[] { }),
		ModelNumber(			"2a24",	 	new UUIDEnum[] { }),
		HardwareRevisionString(	"2a27", 	new UUIDEnum[] { }),
		FirmwareRevisionString(	"2a26", 	new UUIDEnum[] { });

	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private DeviceInformationCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private DeviceInformationCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}

	// enums for custom characteristic uuids, which belong to the custom Programming service
	public enum ProgrammingCharacteristic implements CharacteristicsEnum {
		/**
		 * Mixed-case and lowercase strings yield equal UUIDs, because the input is lowercased
		 * before parsing.
		 */
		DelayBeforeRepeat(		"640c0d80-9b4f-11e3-a5e2-0800200c9a66",		new UUIDEnum[] { } ),
		RepeatRate(				"49aa8950-a40d-11e3-a5e2-0800200c9a66",		new UUIDEnum[] { } ),
		AnalogInputConfig(		"3673862E-780A-4936-9C56-5477A6C62B94", 	new UUIDEnum[] { } );

	    private final UUID uuid;
	    private final UUIDEnum[] descriptors;
	    private ProgrammingCharacteristic(final String uuid, final UUIDEnum[] descriptors) { 
	    	this.uuid = uuidFromString(uuid); 
	    	this.descriptors = descriptors;
		}
		private ProgrammingCharacteristic(final String uuid) {
			this(uuid, new UUIDEnum[] {});
		}
	    @Override public final UUID getUuid() { return this.uuid; }
	    @Override public UUIDEnum[] descriptors() { return descriptors; }
	}
}
