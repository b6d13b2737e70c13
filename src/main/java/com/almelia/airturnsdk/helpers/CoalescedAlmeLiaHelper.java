/*
 * Merges the state of several connected peripherals into single RxJava streams. A connection-event
 * stream keeps the set of connected peripherals current as a side effect, so that set changes only
 * while something is subscribed to a stream built on it. Port queries walk that set, skip
 * peripherals that are not ready, and take the union of their ports. Each public stream is built
 * lazily, shared among subscribers through share(), and cached in a field. When the stream ends,
 * doFinally clears that field, so the next getter call builds a fresh stream. Event streams first
 * replay a connection event for every peripheral already known, then follow live events.
 */
package com.almelia.airturnsdk.helpers;

import androidx.core.util.Consumer;

import com.almelia.airturnsdk.AlmeLiaConnectionManager;
import com.almelia.airturnsdk.AlmeLiaPeripheral;
import com.almelia.airturnsdk.enums.Port;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Helper class for dealing with many connections
 */
public class CoalescedAlmeLiaHelper {

    /**
     * Cached shared streams; each stays null until its getter first runs and is set back to null
     * when its stream terminates or loses its last subscriber.
     */
    private Observable<Set<Port>> allAvailableDigitalPortsObservable,
            allAvailableAnalogPortsObservable, mergedDigitalPortStateEventsObservable;
    private Observable<DigitalPortStateEvent> allDigitalPortStateEventsObservable;
    private Observable<AnalogPortStateEvent> allAnalogPortValueEventsObservable;

    /**
     * Peripherals believed connected: filled by the constructors and by connectionObservable's
     * side effect, and trimmed by iteratePeripherals. Both getters below hand out this same
     * HashSet.
     */
    private final Set<AlmeLiaPeripheral> connectedAirTurns = new HashSet<>();

    @Deprecated
    public Set<AlmeLiaPeripheral> getConnectedPeripherals() {
        return connectedAirTurns;
    }

    public Set<AlmeLiaPeripheral> getConnectedAirTurns() {
        return connectedAirTurns;
    }

    private final Observable<ConnectionEvent> connectionObservable;

    //Static
    public static CoalescedAlmeLiaHelper getInstance() {
        return InitOnDemandClassHolder.instance;
    }

    public CoalescedAlmeLiaHelper(Observable<ConnectionEvent> connectionObservable) {
        // The add and remove run once per subscription of each stream built on this, so one event
        // may be applied several times; set semantics make the repeats harmless.
        this.connectionObservable = connectionObservable.doOnNext(e -> {
            if (e.isConnection) {
                connectedAirTurns.add(e.peripheral);
            } else {
                connectedAirTurns.remove(e.peripheral);
            }
        });
    }

    public CoalescedAlmeLiaHelper(AlmeLiaConnectionManager manager) {
        // Storage errors from the manager are dropped here; fromManagerEvent turns any other error
        // event into a disconnection and every non-error event into a connection.
        this(manager.getConnectionEventObservable()
                .filter(e -> !(e.isError() && e.getError() instanceof AlmeLiaConnectionManager.StorageException))
                .map(ConnectionEvent::fromManagerEvent));
        // Seeds the set with the peripherals the manager already reports as connected, so port
        // queries see them before any event arrives.
        this.connectedAirTurns.addAll(manager.getConnectedAirTurns());
    }

    //Functions

    private Observable<ConnectionEvent> replayedConnectionObservable() {
        // fromIterable reads the set when subscribed, not now, so each subscriber gets a
        // connection event for every peripheral known at its own subscription time.
        Observable<ConnectionEvent> connectedObservable =
                Observable.fromIterable(connectedAirTurns).map(ConnectionEvent::connection);
        // concat subscribes to the live stream only after the snapshot completes, so replayed
        // events always come before live ones.
        return Observable.concat(connectedObservable, connectionObservable);
    }

    private void iteratePeripherals(final Consumer<AlmeLiaPeripheral> function) {
        // Removals are collected and applied after the loop, because removing from a HashSet
        // during a for-each over it throws ConcurrentModificationException.
        Set<AlmeLiaPeripheral> toRemove = new HashSet<>();
        // Ready peripherals go to the function, disconnected ones are dropped, and connected but
        // not-yet-ready ones are kept but skipped this time.
        for (final AlmeLiaPeripheral connectedPeripheral : connectedAirTurns) {
            if (connectedPeripheral.isReady()) {
                function.accept(connectedPeripheral);
            } else if (!connectedPeripheral.isConnected()) {
                toRemove.add(connectedPeripheral);
            }
        }
        connectedAirTurns.removeAll(toRemove);
    }

    //Available Ports
    public Observable<Set<Port>> getAllAvailableDigitalPortsObservable() {
        if (allAvailableDigitalPortsObservable == null) {
            // Every connection event, of either kind, triggers a full recompute of the union
            // rather than an incremental update. On an upstream error the stream emits one last
            // recomputed set and completes.
            allAvailableDigitalPortsObservable = connectionObservable
                    .map(e -> getAllAvailableDigitalPorts())
                    .onErrorReturn(e -> getAllAvailableDigitalPorts())
                    .doFinally(() -> allAvailableDigitalPortsObservable = null)
                    .share();
        }
        return allAvailableDigitalPortsObservable;
    }

    public Set<Port> getAllAvailableDigitalPorts() {
        Set<Port> ports = new HashSet<>();
        iteratePeripherals(p -> ports.addAll(p.getAvailableDigitalPorts()));
        return ports;
    }

    public Observable<Set<Port>> getAllAvailableAnalogPortsObservable() {
        if (allAvailableAnalogPortsObservable == null) {
            allAvailableAnalogPortsObservable = connectionObservable
                    .map(e -> getAllAvailableAnalogPorts())
                    .onErrorReturn(e -> getAllAvailableAnalogPorts())
                    .doFinally(() -> allAvailableAnalogPortsObservable = null)
                    .share();
        }
        return allAvailableAnalogPortsObservable;
    }

    public Set<Port> getAllAvailableAnalogPorts() {
        Set<Port> ports = new HashSet<>();
        iteratePeripherals(p -> ports.addAll(p.getAvailableAnalogPorts()));
        return ports;
    }

    /**
     * Returns the symmetric difference, the elements in exactly one of the sets, without modifying
     * either input. For setA {1,2} and setB {2,3}, the union is {1,2,3}, the intersection is {2},
     * and the result is {1,3}.
     */
    private static <T> Set<T> diff(Set<? extends T> setA, Set<? extends T> setB) {
        Set<T> union = new HashSet<>(setA);
        union.addAll(setB);
        Set<T> intersection = new HashSet<>(setA);
        intersection.retainAll(setB);
        union.removeAll(intersection);
        return union;
    }

    //Digital port events

    public Observable<DigitalPortStateEvent> getAllDigitalPortStateEventsObservable() {
        if (allDigitalPortStateEventsObservable == null) {
            // For a connection, the peripheral's flattened port-state stream serves only as a
            // trigger; each event re-reads state from the peripheral. An error in that stream
            // yields one final event instead of ending the merged stream. A disconnection yields a
            // single event from the last known state, and flatMap interleaves all peripherals'
            // events.
            allDigitalPortStateEventsObservable = replayedConnectionObservable()
                    .flatMap(e -> e.isConnection ? e.peripheral.subscribeToDigitalPortState()
                            .flatMap(o -> o)
                            .map(ports -> new DigitalPortStateEvent(e.peripheral))
                            .onErrorReturn(err -> new DigitalPortStateEvent(e.peripheral))
                            : Observable.just(new DigitalPortStateEvent(e.peripheral)))
                    .doFinally(() -> allDigitalPortStateEventsObservable = null)
                    .share();
        }
        return allDigitalPortStateEventsObservable;
    }

    /**
     * Snapshot of one peripheral's previous and current active digital ports, read when the event
     * is constructed rather than when the underlying change happened.
     */
    public static class DigitalPortStateEvent {

        private final AlmeLiaPeripheral peripheral;
        private final Set<Port> previouslyActive, currentlyActive, changed;

        DigitalPortStateEvent(AlmeLiaPeripheral peripheral) {
            this.peripheral = peripheral;
            this.previouslyActive = new HashSet<>(peripheral.getPreviousDigitalPortState());
            this.currentlyActive = new HashSet<>(peripheral.getDigitalPortState());
            // Previous {1} and current {1,2} give changed {2}; previous {1} and current {2}, a
            // release and a press in one update, give {1,2}.
            this.changed = diff(currentlyActive, previouslyActive);
        }

        public AlmeLiaPeripheral getPeripheral() {
            return peripheral;
        }

        public Set<Port> getPreviouslyActive() {
            return previouslyActive;
        }

        public Set<Port> getCurrentlyActive() {
            return currentlyActive;
        }

        public Set<Port> getChanged() {
            return changed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DigitalPortStateEvent that = (DigitalPortStateEvent) o;
            // All four fields take part, so two events from the same peripheral with identical
            // snapshots compare equal.
            return getPeripheral().equals(that.getPeripheral()) &&
                    getPreviouslyActive().equals(that.getPreviouslyActive()) &&
                    getCurrentlyActive().equals(that.getCurrentlyActive()) &&
                    getChanged().equals(that.getChanged());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getPeripheral(), getPreviouslyActive(), getCurrentlyActive(), getChanged());
        }

    }

    /**
     * Union of active ports across ready peripherals; through iteratePeripherals, calling this can
     * also prune disconnected peripherals from the set.
     */
    public Set<Port> getMergedActiveDigitalPorts() {
        Set<Port> ports = new HashSet<>();
        iteratePeripherals(p -> ports.addAll(p.getDigitalPortState()));
        return ports;
    }

    public Observable<Set<Port>> getMergedDigitalPortStateEventsObservable() {
        if (mergedDigitalPortStateEventsObservable == null) {
            // One set per built pipeline, shared by all its subscribers through share(); a
            // pipeline rebuilt after doFinally starts empty again.
            final Set<Port> lastActivePorts = new HashSet<>();
            // Each trigger recomputes the merged set across all peripherals, not just the one that
            // changed.
            mergedDigitalPortStateEventsObservable = replayedConnectionObservable()
                    .flatMap(e -> e.isConnection ? e.peripheral.subscribeToDigitalPortState()
                            .flatMap(o -> o)
                            .map(ports -> getMergedActiveDigitalPorts())
                            .onErrorReturn(err -> getMergedActiveDigitalPorts())
                            : Observable.just(getMergedActiveDigitalPorts()))
                    .filter(activePorts -> {
                        // Recomputed {1} after {1} is dropped, while {1,2} after {1} passes and
                        // becomes the new reference. Because the reference starts empty, an
                        // initial empty merged set is not emitted.
                        boolean hasChange = !lastActivePorts.equals(activePorts);
                        if (hasChange) {
                            lastActivePorts.clear();
                            lastActivePorts.addAll(activePorts);
                        }
                        return hasChange;
                    })
                    .doFinally(() -> mergedDigitalPortStateEventsObservable = null)
                    .share();
        }
        return mergedDigitalPortStateEventsObservable;
    }

    //Analog ports events

    public Observable<AnalogPortStateEvent> getAllAnalogPortValueEventsObservable() {
        if (allAnalogPortValueEventsObservable == null) {
            // Each emitted map becomes newAnalogValues while allAnalogValues is re-read from the
            // peripheral; on disconnection both come from its current values. With no
            // onErrorReturn here, an error from any peripheral's analog stream ends this shared
            // stream, and doFinally clears the cache.
            allAnalogPortValueEventsObservable = replayedConnectionObservable()
                    .flatMap(e -> e.isConnection ? e.peripheral.subscribeToAnalogPortValues()
                            .flatMap(o -> o)
                            .map(ports -> new AnalogPortStateEvent(e.peripheral, ports))
                            : Observable.just(new AnalogPortStateEvent(e.peripheral,
                            e.peripheral.getAnalogPortValues())))
                    .doFinally(() -> allAnalogPortValueEventsObservable = null)
                    .share();
        }
        return allAnalogPortValueEventsObservable;
    }

    public static class AnalogPortStateEvent {
        private final AlmeLiaPeripheral peripheral;
        private final Map<Port, Short> newAnalogValues, allAnalogValues;

        AnalogPortStateEvent(AlmeLiaPeripheral peripheral,
                             Map<Port, Short> newAnalogValues) {
            this.peripheral = peripheral;
            this.newAnalogValues = newAnalogValues;
            // newAnalogValues holds the map passed in, while allAnalogValues is a HashMap built
            // from the peripheral's values at construction.
            this.allAnalogValues = new HashMap<>(peripheral.getAnalogPortValues());
        }

        public AlmeLiaPeripheral getPeripheral() {
            return peripheral;
        }

        public Map<Port, Short> getNewAnalogValues() {
            return newAnalogValues;
        }

        public Map<Port, Short> getAllAnalogValues() {
            return allAnalogValues;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AnalogPortStateEvent that = (AnalogPortStateEvent) o;
            return getPeripheral().equals(that.getPeripheral()) &&
                    getNewAnalogValues().equals(that.getNewAnalogValues()) &&
                    getAllAnalogValues().equals(that.getAllAnalogValues());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getPeripheral(), getNewAnalogValues(), getAllAnalogValues());
        }
    }

    //Auxiliary static inner classes

    private static class InitOnDemandClassHolder {
        /**
         * The JVM initializes this holder only on the first getInstance call, giving lazy,
         * thread-safe creation without explicit locking; the instance is bound to the manager's
         * singleton.
         */
        private static final CoalescedAlmeLiaHelper instance = new CoalescedAlmeLiaHelper(AlmeLiaConnectionManager.getInstance());
    }

    /**
     * Pairs a peripheral with a flag; false marks a disconnection.
     */
    public static class ConnectionEvent {
        private final AlmeLiaPeripheral peripheral;
        private final boolean isConnection;

        public ConnectionEvent(AlmeLiaPeripheral peripheral, boolean isConnection) {
            this.peripheral = peripheral;
            this.isConnection = isConnection;
        }

        public static ConnectionEvent connection(AlmeLiaPeripheral almeLia) {
            return new ConnectionEvent(almeLia, true);
        }

        public static ConnectionEvent disconnection(AlmeLiaPeripheral almeLia) {
            return new ConnectionEvent(almeLia, false);
        }

        private static ConnectionEvent fromManagerEvent(AlmeLiaConnectionManager.AlmeLiaConnectionEvent e) {
            // Any error event becomes a disconnection of the peripheral it names; storage errors
            // never reach here when using the manager constructor.
            return new ConnectionEvent(e.getAlmeLia(), !e.isError());
        }
    }

}
