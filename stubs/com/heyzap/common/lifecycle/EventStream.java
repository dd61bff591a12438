package com.heyzap.common.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Heyzap's event stream: each event goes to every listener on its executor, and a
 * listener added later gets the events sent before.
 */
public class EventStream {
    public interface EventListener {
        void onEvent(Object eventData);
    }

    private final List<Object> events = new ArrayList<Object>();
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private final List<Executor> executors = new ArrayList<Executor>();

    public synchronized void sendEvent(Object event) {
        events.add(event);
        for (int i = 0; i < listeners.size(); i++) {
            deliver(listeners.get(i), executors.get(i), event);
        }
    }

    public synchronized void addListener(EventListener listener, Executor executor) {
        listeners.add(listener);
        executors.add(executor);
        for (Object event : events) {
            deliver(listener, executor, event);
        }
    }

    private static void deliver(EventListener listener, Executor executor, Object event) {
        executor.execute(() -> listener.onEvent(event));
    }
}
