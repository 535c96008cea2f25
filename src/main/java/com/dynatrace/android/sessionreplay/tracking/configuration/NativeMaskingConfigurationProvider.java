package com.dynatrace.android.sessionreplay.tracking.configuration;

import android.view.View;

import java.util.Set;

/**
 * Supplies the client's masking rules for native views: view classes and view ids to mask, and
 * ids that are never masked by these rules (they win over both other sets).
 */
public interface NativeMaskingConfigurationProvider {
    Set<Class<? extends View>> getMaskedViews();

    Set<Integer> getMaskedIds();

    /**
     * An id in both getMaskedIds and this set stays unmasked by these rules.
     */
    Set<Integer> getNonMaskedIds();
}
