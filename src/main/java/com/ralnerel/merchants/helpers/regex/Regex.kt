/*
 * Form field validators that each return Pair(isError, message): true with a user-facing message
 * on failure, false with an empty string on success. The password checks copy each shared rule
 * with isValid set from a regex search, then report the first failing rule in list order.
 */
package com.ralnerel.merchants.helpers.regex

import android.text.TextUtils
import android.util.Patterns
import com.ralnerel.merchants.network.models.request.merchant.register.full.Address
import com.ralnerel.merchants.ui.views.auth.register.RegistrationDate

/** The rules of [CriteriaKt], reached as top-level values from Kotlin. */
val passwordCriteria: List<ExpressionRule> get() = CriteriaKt.passwordCriteria
val mobileNumberCriteria: Regex get() = CriteriaKt.mobileNumberCriteria

fun checkAddress(address: Address?): Pair<Boolean, String> =
    if (address == null || address.addressLine1.isNullOrBlank() || address.city.isNullOrBlank())
        Pair(true, "Please provide a valid address")
    else Pair(false, "")

fun checkAmountMeetsCriteria(amountString: String, isWithdraw: Boolean?): Pair<Boolean, String> =
    try {
        // Text that is not an integer, such as "1.5", or that falls outside Int range goes to the
        // catch.
        val amountInt = amountString.toInt()
        // Only an explicit false enforces a positive amount: "0" fails when isWithdraw is false
        // but passes when it is null or true.
        if (isWithdraw == false && amountInt <= 0)
            Pair(true, "Amount should be greater than 0")
        else Pair(false, "")
    } catch (e: NumberFormatException) {
        Pair(true, "Amount not valid")
    }

fun checkDate(registrationDate: RegistrationDate) =
    if ((registrationDate.epoch == 0L) || registrationDate.apiDate.isEmpty())
        Pair(true, "Please select a registration date")
    else Pair(false, "")

fun checkEmail(emailAddress: String): Pair<Boolean, String> =
    if (TextUtils.isEmpty(emailAddress)) Pair(true, "Email address cannot be empty")
    else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches())
        Pair(true, "Enter a valid email address")
    else Pair(false, "")

/**
 * Uses isEmpty, so whitespace-only input such as "  " passes here, unlike checkNotBlank.
 */
fun checkGeneral(fieldValue: String, fieldKey: String): Pair<Boolean, String> =
    if (TextUtils.isEmpty(fieldValue)) Pair(true, "${fieldKey} cannot be empty")
    else Pair(false, "")

fun checkMatchingPassword(userPassword: String, userConfirmPassword: String): Pair<Boolean, String> {
    // The rules are tested against the confirmation, not the first password; the case-sensitive
    // equality check comes only after every rule passes.
    val rules = passwordCriteria.map { rule ->
        rule.copy(
            isValid = rule.regex.containsMatchIn(userConfirmPassword)
        )
    }
    return if (TextUtils.isEmpty(userConfirmPassword))
        Pair(true, "Password cannot be empty")
    else if (rules.any { !it.isValid })
        Pair(true, rules.first { !it.isValid }.errorMessage)
    else if (!userPassword.equals(userConfirmPassword, false))
        Pair(true, "Passwords must match")
    else Pair(false, "")
}

fun checkMobile(userMobile: String): Pair<Boolean, String> =
    if (TextUtils.isEmpty(userMobile)) Pair(true, "Mobile number cannot be empty")
    else Pair(false, "")

fun checkNotBlank(
    fieldName: String,
    value: String?
) = if (value.isNullOrBlank()) Pair(true, "${fieldName} cannot be empty")
else Pair(false, "")

fun checkOtp(otpCode: String): Pair<Boolean, String> =
    if (TextUtils.isEmpty(otpCode)) Pair(true, "OTP code cannot be empty")
    else Pair(false, "")

fun checkPassword(userPassword: String, failFast: Boolean = false): Pair<Boolean, String> {
    val rules = passwordCriteria.map { rule ->
        rule.copy(
            isValid = rule.regex.containsMatchIn(userPassword)
        )
    }

    // if user check version of password - initial state
    return if (TextUtils.isEmpty(userPassword))
        Pair(true, "Password cannot be empty")
    else if (failFast)
        Pair(false, "")
    else if (rules.any { !it.isValid })
        Pair(true, rules.first { !it.isValid }.errorMessage)
    else Pair(false, "")
}

/**
 * Same blank test as checkNotBlank, worded as a prompt: "country" gives "Please select a country".
 */
fun checkSelector(fieldName: String, value: String?) =
    if (value.isNullOrBlank()) Pair(true, "Please select a $fieldName")
    else Pair(false, "")
