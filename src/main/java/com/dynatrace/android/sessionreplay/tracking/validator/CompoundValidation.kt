/*
 * Combines rules: every allOf rule must pass, and then at least one anyOf rule must pass. An empty
 * anyOf list passes, and evaluation stops at the first failing allOf rule.
 */
package com.dynatrace.android.sessionreplay.tracking.validator

internal abstract class CompoundValidation<T : Any>(
    private val allOf: List<Validation<in T>> = emptyList(),
    private val anyOf: List<Validation<in T>> = emptyList(),
) : Validation<T> {
    override fun validate(subject: T): Boolean {
        if (allOf.any { !it.validate(subject) }) {
            return false
        }

        return anyOf.isEmpty() || anyOf.any { it.validate(subject) }
    }
}
