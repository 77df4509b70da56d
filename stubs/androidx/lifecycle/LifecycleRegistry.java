// Stand-in for androidx.lifecycle.LifecycleRegistry (library, lifecycle-runtime): the Lifecycle that
// activities, dialogs and view owners here drive with handleLifecycleEvent. Observers added late are
// brought up to the current state.
package androidx.lifecycle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class LifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> owner;
    private final LinkedHashMap<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    private static final class ObserverWithState {
        State state;
        final LifecycleEventObserver observer;

        ObserverWithState(LifecycleObserver observer, State state) {
            this.observer = Lifecycling.lifecycleEventObserver(observer);
            this.state = state;
        }
    }

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        ObserverWithState entry = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, entry);
        sync(entry);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        State next = event.getTargetState();
        if (next == state) {
            return;
        }
        boolean down = next.compareTo(state) < 0;
        state = next;
        ArrayList<ObserverWithState> entries = new ArrayList<>(observers.values());
        // Going up, observers follow in the order they were added; going down, in reverse.
        if (down) {
            Collections.reverse(entries);
        }
        for (ObserverWithState entry : entries) {
            sync(entry);
        }
    }

    /** Steps one observer event by event to the current state, while it is still registered. */
    private void sync(ObserverWithState entry) {
        LifecycleOwner source = owner.get();
        if (source == null) {
            return;
        }
        while (entry.state != state && observers.containsValue(entry)) {
            Event event = entry.state.compareTo(state) < 0 ? Event.upFrom(entry.state) : Event.downFrom(entry.state);
            if (event == null) {
                entry.state = state;
                return;
            }
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(source, event);
        }
    }
}
