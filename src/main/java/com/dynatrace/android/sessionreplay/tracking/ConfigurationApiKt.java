/*
 * Holds shared fallback masking providers that report nothing to mask. Every getter on them
 * returns an empty read-only Kotlin collection, so callers can iterate the result without null
 * checks.
 */
package com.dynatrace.android.sessionreplay.tracking;

import android.graphics.Rect;
import android.view.View;

import com.dynatrace.android.sessionreplay.tracking.configuration.ComposeMaskingAreasProvider;
import com.dynatrace.android.sessionreplay.tracking.configuration.NativeMaskingConfigurationProvider;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public abstract class ConfigurationApiKt {
    /**
     * Native fallback: no view classes and no ids are masked, and the non-masked id set is empty
     * as well, so nothing is exempted either.
     */
    public static final NativeMaskingConfigurationProvider defaultNativeMaskingConfigProvider = new NativeMaskingConfigurationProvider() {
        @Override
        public Set<Class<? extends View>> getMaskedViews() {
            return SetsKt.emptySet();
        }

        @Override
        public Set<Integer> getMaskedIds() {
            return SetsKt.emptySet();
        }

        @Override
        public Set<Integer> getNonMaskedIds() {
            return SetsKt.emptySet();
        }
    };

    /**
     * Compose fallback: an empty list of areas, so no rectangle is handed on for masking.
     */
    public static final ComposeMaskingAreasProvider defaultComposeMaskingLayoutProvider = new ComposeMaskingAreasProvider() {
        @Override
        public List<Rect> getMaskedAreas() {
            return CollectionsKt.emptyList();
        }
    };
}
