// Stand-in for the OneAgent core's rage-tap detection (com.dynatrace.android.ragetap.detection), which
// is not available here: it watches the touches of a window and, once a series of at least three quick
// taps close to one spot has ended (no further tap within the pause), reports it to the listener.
package com.dynatrace.android.ragetap.detection;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.dynatrace.android.agent.data.Session;

import java.util.ArrayList;
import java.util.List;

public final class RageTapDetector {
    static final int TAPS = 3;
    static final long MAX_PAUSE_MS = 300;
    static final float MAX_DISTANCE_PX = 100;

    private final RageTapListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<RageTap.Tap> taps = new ArrayList<>();
    private Runnable pendingReport;
    private RageTap.TouchPoint down;
    private float downX;
    private float downY;
    private float firstX;
    private float firstY;

    public RageTapDetector(RageTapListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down = new RageTap.TouchPoint(event.getEventTime());
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && down != null) {
            if (!taps.isEmpty() && (down.getEventTime() - taps.get(taps.size() - 1).getTapUp().getEventTime() > MAX_PAUSE_MS
                    || Math.hypot(downX - firstX, downY - firstY) > MAX_DISTANCE_PX)) {
                taps.clear();
            }
            if (taps.isEmpty()) {
                firstX = downX;
                firstY = downY;
            }
            RageTap.Tap tap = new RageTap.Tap(down, new RageTap.TouchPoint(event.getEventTime()));
            taps.add(tap);
            down = null;
            handler.removeCallbacks(pendingReport);
            pendingReport = null;
            if (taps.size() >= TAPS) {
                List<RageTap.Tap> series = taps;
                pendingReport = () -> {
                    Session session = Session.determineActiveSession(false);
                    if (session != null) {
                        listener.onRageTap(session, new RageTap(series.get(0), series.get(series.size() - 1), series.size()), false);
                    }
                    if (taps == series) {
                        taps = new ArrayList<>();
                    }
                };
                handler.postDelayed(pendingReport, MAX_PAUSE_MS);
            }
        }
    }
}
