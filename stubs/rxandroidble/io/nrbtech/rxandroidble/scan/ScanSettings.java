// Stand-in for RxAndroidBle (io.nrbtech.rxandroidble), which no registry serves: only the members
// the pedal SDK calls. It holds no settings.
package io.nrbtech.rxandroidble.scan;

public class ScanSettings {

    public static class Builder {
        public ScanSettings build() {
            return new ScanSettings();
        }
    }
}
