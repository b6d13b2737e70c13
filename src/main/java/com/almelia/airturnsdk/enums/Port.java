package com.almelia.airturnsdk.enums;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A port of an AlmeLia peripheral. In a port bit field, port n is bit n-1 counted from the lowest
 * bit of the first byte: {0x05} holds Port1 and Port3.
 */
public enum Port {
    Port1(1), Port2(2), Port3(3), Port4(4), Port5(5), Port6(6), Port7(7), Port8(8);

    private final int value;

    Port(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static Set<Port> setOf(int... values) {
        Set<Port> ports = new HashSet<>();
        for (int value : values) {
            ports.add(values()[value - 1]);
        }
        return ports;
    }

    public static Set<Port> setOf(Port... ports) {
        return new HashSet<>(Arrays.asList(ports));
    }

    /**
     * Returns null for a null or empty field; bits past the last port are ignored.
     */
    public static Set<Port> fromBitField(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        Set<Port> ports = new HashSet<>();
        for (Port port : values()) {
            int bit = port.value - 1;
            if (bit / 8 < bytes.length && (bytes[bit / 8] & (1 << (bit % 8))) != 0) {
                ports.add(port);
            }
        }
        return ports;
    }

    /**
     * A null set gives a field with no bit set.
     */
    public static byte[] toBitField(Set<Port> ports) {
        byte[] bytes = new byte[(values().length + 7) / 8];
        if (ports != null) {
            for (Port port : ports) {
                bytes[(port.value - 1) / 8] |= 1 << ((port.value - 1) % 8);
            }
        }
        return bytes;
    }

    /**
     * Reads a port number from the first byte, e.g. {0x02} is Port2. Null when it names no port.
     */
    public static Port parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        for (Port port : values()) {
            if (port.value == bytes[0]) return port;
        }
        return null;
    }
}
