package com.ralnerel.merchants.helpers.regex;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

/**
 * Validation rules for mobile numbers and passwords.
 */
public abstract class CriteriaKt {

    /**
     * Anchored only at the end, so a match with find succeeds on any input, because an empty run
     * of digits before the end counts; use a whole-input match to require digits only.
     */
    public static final Regex mobileNumberCriteria = new Regex("\\d*$");

    public static final Regex getMobileNumberCriteria() {
        return mobileNumberCriteria;
    }

    /**
     * Each rule checks one condition on its own, so a password may fail several rules at once; the
     * length rule needs five or more characters of any kind. Every rule starts as not valid.
     */
    public static final List<ExpressionRule> passwordCriteria = CollectionsKt.listOf(new ExpressionRule[]{new ExpressionRule(new Regex("[A-Z]"), "Password must contain an uppercase letter", false), new ExpressionRule(new Regex("[a-z]"), "Password must contain a lowercase letter", false), new ExpressionRule(new Regex("[0-9]"), "Password must contain a number", false), new ExpressionRule(new Regex(".{5,}"), "Password must have at least 5 characters", false), new ExpressionRule(new Regex("[!@#$%^&*(),.?\":{}|<>]"), "Password must contain a special character", false)});

    public static final List<ExpressionRule> getPasswordCriteria() {
        return passwordCriteria;
    }
}
