package app.calltimeout;

import okhttp3.internal.connection.RealCall;

import okio.AsyncTimeout;

/**
 * One timeout per call; the call reference is fixed at construction.
 */
public final class CallTimeout extends AsyncTimeout {

    public final RealCall call;

    public CallTimeout(RealCall realCall) {
        this.call = realCall;
    }

    // Cancels the call once the timeout elapses.
    @Override // okio.AsyncTimeout
    public final void b() {
        this.call.cancel();
    }
}
