/*
 * Keeps one shared instance holding a set of observers and a first-in-first-out queue of held
 * events, all guarded by the instance lock. post hands an event to every observer registered at
 * that moment. Held events are added, peeked and then removed by the caller, in that order.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands MQTT events (an id and a JSON text) to the registered observers, and keeps events a
 * screen could not take so that the next one can.
 */
public class ObserverHelper {
    private static final ObserverHelper DEFAULT = new ObserverHelper();

    private final List<Observer> observers = new ArrayList<>();
    private final LinkedList<ObserverInfo> pending = new LinkedList<>();

    /** Receives an event. */
    public interface Observer {
        void onUpdate(int id, Object info);
    }

    /** An event kept for later. */
    public static class ObserverInfo {
        private final int id;
        private final Object object;

        public ObserverInfo(int id, Object object) {
            this.id = id;
            this.object = object;
        }

        public int getId() {
            return id;
        }

        public Object getObject() {
            return object;
        }
    }

    public static ObserverHelper getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Observer observer) {
        // Null and an observer already present are ignored, so registering twice still delivers
        // each event once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregister(Observer observer) {
        observers.remove(observer);
    }

    public void post(int id, Object info) {
        List<Observer> copy;
        synchronized (this) {
            // Copies under the lock and calls the observers outside it, so an observer may
            // register or unregister inside onUpdate without disturbing the loop or blocking other
            // threads.
            copy = new ArrayList<>(observers);
        }
        for (Observer observer : copy) {
            observer.onUpdate(id, info);
        }
    }

    public synchronized void addObserverInfo(int id, Object info) {
        pending.add(new ObserverInfo(id, info));
    }

    public synchronized ObserverInfo getObserverInfo() {
        // Returns the oldest event without removing it, or null when none is held; the caller must
        // call removeObserverInfo after handling it, or it will see the same event again.
        return pending.peek();
    }

    public synchronized void removeObserverInfo() {
        pending.poll();
    }

    public synchronized void clear() {
        observers.clear();
        pending.clear();
    }
}
