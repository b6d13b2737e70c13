package com.almelia.airturnsdk.enums;

/**
 * The mode a peripheral runs in, numbered from 1 as the device reports it.
 */
public enum Mode {
    Mode1(1), Mode2(2), Mode3(3), Mode4(4), Mode5(5), Mode6(6), Mode7(7);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    /**
     * Reads the mode number from the first byte; null when it names no mode.
     */
    public static Mode parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        for (Mode mode : values()) {
            if (mode.value == bytes[0]) return mode;
        }
        return null;
    }
}
