package com.almelia.airturnsdk.enums;

/**
 * Whether a charger is connected and whether the battery is charging, as the device reports it.
 */
public enum ChargingState {
    DisconnectedDischarging(0), ConnectedCharging(1), ConnectedCharged(2);

    private final int value;

    ChargingState(int value) {
        this.value = value;
    }

    /**
     * Reads the state from the first byte; null when it names no state.
     */
    public static ChargingState parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        for (ChargingState state : values()) {
            if (state.value == bytes[0]) return state;
        }
        return null;
    }
}
