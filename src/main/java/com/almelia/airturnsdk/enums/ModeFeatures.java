package com.almelia.airturnsdk.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a mode offers. The ModeFeatures characteristic holds one little-endian 16-bit mask per mode,
 * from Mode1 on; bits without a feature here (0x02, 0x80) are skipped.
 */
public enum ModeFeatures {
    DigitalPortConfig(0x01), Proprietary(0x04), Keyboard(0x08), Mouse(0x10), Consumer(0x20);

    private final int bit;

    ModeFeatures(int bit) {
        this.bit = bit;
    }

    public static Set<ModeFeatures> setOf(ModeFeatures... features) {
        return new HashSet<>(Arrays.asList(features));
    }

    /**
     * Null when the value holds no whole mask; masks past the last mode are ignored.
     */
    public static Map<Mode, Set<ModeFeatures>> parseAll(byte[] bytes) {
        if (bytes == null || bytes.length < 2) return null;
        Map<Mode, Set<ModeFeatures>> modeFeatures = new HashMap<>();
        for (int i = 0; i < bytes.length / 2 && i < Mode.values().length; i++) {
            int mask = (bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] & 0xFF) << 8;
            Set<ModeFeatures> features = new HashSet<>();
            for (ModeFeatures feature : values()) {
                if ((mask & feature.bit) != 0) features.add(feature);
            }
            modeFeatures.put(Mode.values()[i], features);
        }
        return modeFeatures;
    }
}
