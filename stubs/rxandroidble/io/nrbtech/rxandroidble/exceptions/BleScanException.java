// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls.
package io.nrbtech.rxandroidble.exceptions;

/**
 * A scan that could not start. The reason codes the SDK reads: 1 Bluetooth disabled, 3 location
 * permission missing, 4 location services disabled, 10 scan permission missing.
 */
public class BleScanException extends RuntimeException {

    private final int reason;

    public BleScanException(int reason) {
        super("Scan failed, reason " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
