// Stand-in for the OneAgent core's app-state listener (com.dynatrace.android.lifecycle), which is
// not available here.
package com.dynatrace.android.lifecycle.appstate;

public interface ApplicationStateListener {
    void onForeground();

    void onBackground();
}
