package com.almelia.airturnsdk.helpers;

import android.view.KeyEvent;

import com.almelia.airturnsdk.enums.Port;

/**
 * The keys a peripheral in keyboard mode sends for its ports: up arrow for port 1, then clockwise
 * right, down and left for ports 2 to 4, and enter for port 5.
 */
public class KeyboardEventConverter {

    /**
     * Null for a key that stands for no port.
     */
    public static Port portFromKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: return Port.Port1;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return Port.Port2;
            case KeyEvent.KEYCODE_DPAD_DOWN: return Port.Port3;
            case KeyEvent.KEYCODE_DPAD_LEFT: return Port.Port4;
            case KeyEvent.KEYCODE_ENTER: return Port.Port5;
            default: return null;
        }
    }
}
