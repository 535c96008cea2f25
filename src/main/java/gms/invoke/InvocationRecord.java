/*
 * Immutable record of one method invocation, with its result code, a time in milliseconds and a
 * retry count.
 */
package gms.invoke;

import com.google.android.gms.common.internal.MethodInvocation;

public final class InvocationRecord {
    public final MethodInvocation invocation;
    public final int resultCode;
    public final int retryCount;
    public final long timeMillis;

    /**
     * The parameter order is invocation, result code, time, then retry count, which differs from
     * the field order.
     */
    public InvocationRecord(MethodInvocation methodInvocation, int i, long j, int i2) {
        this.invocation = methodInvocation;
        this.resultCode = i;
        this.timeMillis = j;
        this.retryCount = i2;
    }
}
