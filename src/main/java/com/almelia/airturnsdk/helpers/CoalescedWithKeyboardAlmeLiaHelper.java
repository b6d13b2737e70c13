/*
 * Extends the merged helper so that hardware-keyboard keys act as extra digital ports alongside
 * connected peripherals. The hosting Activity forwards its key-down, key-up and
 * configuration-change callbacks. Key events are mapped to ports, tracked per input device in
 * keysActive, and pushed through PublishSubjects. The parent's streams call the overridable port
 * queries, so keyboard ports also appear in values the parent computes, and the overriding streams
 * merge in the subjects' emissions. Key events from a device whose name matches a connected
 * peripheral are consumed without being published.
 */
package com.almelia.airturnsdk.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.almelia.airturnsdk.AlmeLiaConnectionManager;
import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.almelia.airturnsdk.enums.Port;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class CoalescedWithKeyboardAlmeLiaHelper extends CoalescedAlmeLiaHelper {

    /**
     * Built from the parent class's simple name, so log lines from this class appear under the
     * parent's tag.
     */
    private static final String TAG = CoalescedAlmeLiaHelper.class.getSimpleName();

    private final Activity activity;
    /**
     * PublishSubjects do not replay, so anything published before a subscriber attaches is never
     * seen by it.
     */
    private final PublishSubject<Set<Port>> keyboardAvailabilityPublishSubject = PublishSubject.create();
    private final PublishSubject<DigitalPortStateEvent> keyboardEventPublishSubject = PublishSubject.create();
    /**
     * Ports currently held on each keyboard device; updated on every published key event and read
     * by getMergedActiveDigitalPorts.
     */
    private final Map<InputDevice, Set<Port>> keysActive = new HashMap<>();

    public CoalescedWithKeyboardAlmeLiaHelper(Activity activity, AlmeLiaConnectionManager almeLiaConnectionManager) {
        super(almeLiaConnectionManager);
        this.activity = activity;
    }

    public CoalescedWithKeyboardAlmeLiaHelper(Activity activity, Observable<ConnectionEvent> connectionObservable) {
        super(connectionObservable);
        this.activity = activity;
    }

    @Deprecated
    public static CoalescedAlmeLiaHelper getInstance() {
        // Hides the parent's static singleton accessor; calling it through this class always
        // throws.
        throw new UnsupportedOperationException("Do not use this method on this class, " +
                "instead create a helper as needed with the public constructors.");
    }

    /**
     * A hardware keyboard is inferred from a QWERTY keyboard configuration, or from a DPAD,
     * trackball or wheel navigation configuration.
     */
    private boolean hasHardwareKeyboard() {
        Configuration config = activity.getResources().getConfiguration();
        return config.keyboard == Configuration.KEYBOARD_QWERTY ||
                config.navigation == Configuration.NAVIGATION_DPAD ||
                config.navigation == Configuration.NAVIGATION_TRACKBALL ||
                config.navigation == Configuration.NAVIGATION_WHEEL;
    }

    private boolean handleKeyEvent(int keyCode, KeyEvent event, boolean isDown) {
        // Unmapped keys return false so the Activity can handle them normally; in Android key
        // callbacks, true means the event was consumed.
        Port port = KeyboardEventConverter.portFromKey(keyCode);
        if (port == null) return false; //not proper key

        InputDevice dev = event.getDevice();
        if (dev == null) return false; //no device

        // A device seen for the first time starts with an empty set, which is stored only after
        // the event below is built.
        Set<Port> active = keysActive.get(dev);
        if(active == null) {
            active = new HashSet<>();
        }

        //If the device is connected as an air turn, quit and ignore the key press
        {
            String deviceName = dev.getName();
            if (deviceName != null) {
                for (AlmeLiaPeripheral peripheral : getConnectedAirTurns()) {
                    String almeLiaName = peripheral.getName();
                    if (almeLiaName != null && almeLiaName.equals(deviceName)) {
                        Log.d(TAG, "Ignoring keyboard event from connected peripheral '"
                                + peripheral.getName() + "' on port " + port.value());
                        // Returns true, so the keystroke is consumed, but nothing is published and
                        // keysActive is left unchanged.
                        return true;
                    }
                }
            }
        }

        DigitalPortStateEvent stateEvent = new DigitalPortStateEvent(
                dev, active,
                port,
                isDown
        );
        // The new set becomes this device's previous state for its next event; holding port 1 then
        // pressing port 2 gives previous {1} and current {1,2}.
        keysActive.put(dev, stateEvent.getCurrentlyActive());
        Log.d(TAG, "Key " + (isDown ? "down" : "up") + " event on key " + keyCode
                + " port " + port.value());
        keyboardEventPublishSubject.onNext(stateEvent);
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event, true);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event, false);
    }

    public void onConfigurationChanged() {
        // Recomputes availability, keyboard ports included, and publishes it to subscribers of the
        // availability stream.
        this.keyboardAvailabilityPublishSubject.onNext(getAllAvailableDigitalPorts());
    }

    //Available Ports

    @Override
    public Set<Port> getAllAvailableDigitalPorts() {
        // The parent's availability stream calls this method through dynamic dispatch, so its
        // emissions already include keyboard ports.
        Set<Port> ports = new HashSet<>(super.getAllAvailableDigitalPorts());
        if(hasHardwareKeyboard()) {
            // A detected hardware keyboard always contributes ports 1 to 5, whichever keys it
            // actually has.
            ports.addAll(Port.setOf(1,2,3,4,5));
        }
        return ports;
    }

    @Override
    @SuppressLint("CheckResult")
    public Observable<Set<Port>> getAllAvailableDigitalPortsObservable() {
        // Emits on AlmeLia connection changes and again on each configuration change.
        return super.getAllAvailableDigitalPortsObservable().mergeWith(keyboardAvailabilityPublishSubject);
    }

    //Digital port events

    @SuppressLint("CheckResult")
    public Observable<DigitalPortStateEvent> getAllDigitalAndKeyboardPortStateEventsObservable() {
        // Wraps parent events in this class's event type so AlmeLia and keyboard events share one
        // stream type.
        return super.getAllDigitalPortStateEventsObservable()
                .map(DigitalPortStateEvent::new)
                .mergeWith(keyboardEventPublishSubject);
    }

    //Merged

    @Override
    public Set<Port> getMergedActiveDigitalPorts() {
        // Adds ports held on any keyboard device to the peripherals' union; the parent's merged
        // stream also reaches this override when it recomputes.
        Set<Port> all = new HashSet<>(super.getMergedActiveDigitalPorts());
        for(Set<Port> keyPorts : keysActive.values()) {
            all.addAll(keyPorts);
        }
        return all;
    }

    @SuppressLint("CheckResult")
    @Override
    public Observable<Set<Port>> getMergedDigitalPortStateEventsObservable() {
        // Keyboard-triggered emissions bypass the parent's change filter, so an unchanged set can
        // be emitted, for example on a repeated key-down for a held key.
        return super.getMergedDigitalPortStateEventsObservable()
                .mergeWith(keyboardEventPublishSubject.map(e -> getMergedActiveDigitalPorts()));
    }

    //Inner class

    public static class DigitalPortStateEvent {

        public enum Type {
            AirDirect, Keyboard
        }

        private final AlmeLiaPeripheral peripheral;
        private final InputDevice inputDevice;
        private final Set<Port> previouslyActive, currentlyActive, changed;

        /**
         * Builds a keyboard event from the device's previous set. changed always holds just the
         * key's port, even when nothing changed: previous {1} with port 1 down again gives current
         * {1} and changed {1}.
         */
        DigitalPortStateEvent(InputDevice inputDevice, Set<Port> previouslyActive,
                              Port changedPort, boolean isActive) {
            this.peripheral = null;
            this.inputDevice = inputDevice;
            // Holds the caller's set as is; handleKeyEvent passes either a new empty set or the
            // set built for that device's previous event.
            this.previouslyActive = previouslyActive;

            this.currentlyActive = new HashSet<>(previouslyActive);
            if(isActive) this.currentlyActive.add(changedPort);
            else this.currentlyActive.remove(changedPort);

            this.changed = Port.setOf(changedPort);
        }

        /**
         * Copies the parent event's field values; the parent constructor reads from its
         * peripheral, so a wrapped event always has one and reports AirDirect.
         */
        DigitalPortStateEvent(CoalescedAlmeLiaHelper.DigitalPortStateEvent source) {
            this.peripheral = source.getPeripheral();
            this.inputDevice = null;
            this.previouslyActive = source.getPreviouslyActive();
            this.currentlyActive = source.getCurrentlyActive();
            this.changed = source.getChanged();
        }

        public Type getType() {
            // The type is inferred only from whether a peripheral is set; keyboard events leave it
            // null.
            return this.peripheral == null ? Type.Keyboard : Type.AirDirect;
        }

        public boolean isAirDirect() {
            return this.getType() == Type.AirDirect;
        }

        public boolean isKeyboard() {
            return this.getType() == Type.Keyboard;
        }

        public InputDevice getInputDevice() {
            return this.inputDevice;
        }

        public AlmeLiaPeripheral getPeripheral() {
            return this.peripheral;
        }

        public Set<Port> getPreviouslyActive() {
            return this.previouslyActive;
        }

        public Set<Port> getCurrentlyActive() {
            return this.currentlyActive;
        }

        public Set<Port> getChanged() {
            return this.changed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DigitalPortStateEvent event = (DigitalPortStateEvent) o;
            // Peripheral is null for keyboard events, hence Objects.equals. The input device is
            // not compared, so identical key events from two different keyboards are equal.
            return Objects.equals(getPeripheral(), event.getPeripheral()) &&
                    getPreviouslyActive().equals(event.getPreviouslyActive()) &&
                    getCurrentlyActive().equals(event.getCurrentlyActive()) &&
                    getChanged().equals(event.getChanged());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getPeripheral(), getPreviouslyActive(), getCurrentlyActive(), getChanged());
        }
    }
}
