/*
 * Implements BasicMetricsProvider with a constructor that accepts a Context and keeps nothing from
 * it.
 */
package com.dynatrace.android.mixed;

import android.content.Context;

import com.dynatrace.android.agent.BasicMetricsProvider;

public class BasicMetricsProviderImpl implements BasicMetricsProvider {
    public BasicMetricsProviderImpl(Context context) {
    }
}
