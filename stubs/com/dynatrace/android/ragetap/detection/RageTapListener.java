// Stand-in for the OneAgent core's rage-tap callback (com.dynatrace.android.ragetap.detection),
// which is not available here: the agent calls it for each rage tap it detects in a session.
package com.dynatrace.android.ragetap.detection;

import com.dynatrace.android.agent.data.Session;

public interface RageTapListener {
    void onRageTap(Session session, RageTap rageTap, boolean utc);
}
