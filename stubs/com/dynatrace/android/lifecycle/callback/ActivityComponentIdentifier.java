// Stand-in for the OneAgent core's activity identifier (com.dynatrace.android.lifecycle), which is
// not available here: it names an activity instance so the state tracker can count it.
package com.dynatrace.android.lifecycle.callback;

import android.app.Activity;

public class ActivityComponentIdentifier {
    public String identify(Activity activity) {
        return activity.getComponentName().getClassName() + "@" + System.identityHashCode(activity);
    }
}
