/*
 * Keeps one shared list of splash-ad observers and calls each of them, in the order they
 * registered, for the start, show and finish of a splash ad of a given type.
 */
package com.selvirel.api.ad.observe;

import com.selvirel.api.ad.constants.SplashAdType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered observers when a splash ad starts, shows and finishes.
 */
public class SplashAdObservable {

    private static final SplashAdObservable INSTANCE = new SplashAdObservable();

    /**
     * Notifies iterate over a snapshot, so an observer may add or remove observers during a
     * callback without breaking the loop. A newcomer is not called in that same pass.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static SplashAdObservable getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        // Null observers and ones already registered are ignored, so each one hears an event once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    public void notifySplashAdStart(SplashAdType type) {
        for (Observer o : observers) {
            o.onSplashAdStart(type);
        }
    }

    public void notifySplashAdShow(SplashAdType type) {
        for (Observer o : observers) {
            o.onSplashAdShow(type);
        }
    }

    public void notifySplashAdFinish(SplashAdType type) {
        for (Observer o : observers) {
            o.onSplashAdFinish(type);
        }
    }

    public interface Observer {
        void onSplashAdStart(SplashAdType type);

        void onSplashAdShow(SplashAdType type);

        void onSplashAdFinish(SplashAdType type);
    }
}
