// Stand-in for the OneAgent core's application state tracker (com.dynatrace.android.lifecycle),
// which is not available here. Registered as activity lifecycle callbacks, it counts the started
// activities: the first start tells the listeners the app came to the foreground, the last stop
// (not one for a configuration change) that it went to the background.
package com.dynatrace.android.lifecycle.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dynatrace.android.lifecycle.callback.ActivityComponentIdentifier;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationStateTracker implements Application.ActivityLifecycleCallbacks {
    private final ActivityComponentIdentifier identifier;
    private final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> startedActivities = new HashSet<>();
    private boolean changingConfigurations;

    public ApplicationStateTracker(ActivityComponentIdentifier identifier) {
        this.identifier = identifier;
    }

    public void registerAppStateListener(ApplicationStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasBackground = startedActivities.isEmpty();
        startedActivities.add(identifier.identify(activity));
        if (wasBackground && !changingConfigurations) {
            for (ApplicationStateListener listener : listeners) {
                listener.onForeground();
            }
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities.remove(identifier.identify(activity));
        changingConfigurations = activity.isChangingConfigurations();
        if (startedActivities.isEmpty() && !changingConfigurations) {
            for (ApplicationStateListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
