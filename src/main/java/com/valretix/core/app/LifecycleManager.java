/*
 * A process-wide singleton. registerActivity hooks the manager into the activity's application
 * once, then stores that activity's callbacks with the statuses each wants. dispatch reads these
 * when the application reports a resume or a destroy. Callbacks run on the thread that delivers
 * the lifecycle event, outside the manager's lock.
 */
package com.valretix.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells registered callbacks when their activity resumes or is destroyed. Each activity keeps one
 * entry per callback; a destroyed activity is forgotten.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    public enum Status {
        ON_RESUME,
        ON_DESTROY
    }

    public interface LifecycleCallback {
        void callback(Status status);
    }

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    /**
     * Weak keys let a dropped activity's entry vanish once the activity is collected, even without
     * a destroy event.
     */
    private final Map<Activity, Map<LifecycleCallback, Set<Status>>> entries = new WeakHashMap<>();
    private final Set<Application> applications = new HashSet<>();

    public static LifecycleManager get() {
        return INSTANCE;
    }

    public synchronized void registerActivity(Activity activity, Set<Status> statuses, LifecycleCallback callback) {
        Application application = activity.getApplication();
        // Set.add returns false for an application already seen, so each application registers
        // this manager only once.
        if (application != null && applications.add(application)) {
            application.registerActivityLifecycleCallbacks(this);
        }
        Map<LifecycleCallback, Set<Status>> callbacks = entries.get(activity);
        if (callbacks == null) {
            callbacks = new HashMap<>();
            entries.put(activity, callbacks);
        }
        // Registering the same callback again replaces its statuses; the set is copied, so later
        // changes by the caller have no effect.
        callbacks.put(callback, new HashSet<>(statuses));
    }

    private void dispatch(Activity activity, Status status) {
        Map<LifecycleCallback, Set<Status>> callbacks;
        synchronized (this) {
            // A destroy removes the entry, so after it the activity's callbacks are gone and later
            // events find nothing.
            callbacks = status == Status.ON_DESTROY ? entries.remove(activity) : entries.get(activity);
            if (callbacks == null) {
                return;
            }
            // Callbacks run from this copy outside the lock, so they can register again without
            // changing the map being iterated.
            callbacks = new HashMap<>(callbacks);
        }
        for (Map.Entry<LifecycleCallback, Set<Status>> entry : callbacks.entrySet()) {
            if (entry.getValue().contains(status)) {
                entry.getKey().callback(status);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(activity, Status.ON_RESUME);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(activity, Status.ON_DESTROY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
