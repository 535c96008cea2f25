package com.ralnerel.merchants.utils

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date

fun epochToDisplayDate(epoch: Long?): String{
    return if(epoch==null) ""
    else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val dateFormat = android.icu.text.DateFormat.getDateInstance()
            dateFormat.format(Date(epoch))
        } else {
            val dateFormat = java.text.DateFormat.getDateInstance()
            dateFormat.format(Date(epoch))
        }
    }
}

fun epochToApiDate(value: Long): String {
    // The time of day and "Z" are quoted literals, so only the date comes from the value,
    // formatted in the device's default time zone, and every result reads as UTC midnight.
    return SimpleDateFormat("yyyy-MM-dd'T00:00:00.000Z'").format(value)
}

fun mobileNumberWithDialCode(mobileNumber: String): String {
    return when{
        // This replace swaps only the leading "2330", so "23301233012" becomes
        // "2331233012". The "+2330" and "+233" cases replace only the leading match the same way.
        mobileNumber.startsWith("2330") -> mobileNumber.replaceFirst("2330", "233")
        mobileNumber.startsWith("233") -> mobileNumber
        // This drops the leading zero and adds 233, so "0241234567" becomes "233241234567".
        mobileNumber.startsWith("0") -> "233${mobileNumber.drop(1)}"
        mobileNumber.startsWith("+2330") -> mobileNumber.replaceFirst("+2330", "233")
        mobileNumber.startsWith("+233") -> mobileNumber.replaceFirst("+233", "233")
        else -> "233${mobileNumber}"
    }
}

/** Extension form of [mobileNumberWithDialCode]. */
@JvmName("withDialCode")
fun String.mobileNumberWithDialCode(): String = mobileNumberWithDialCode(this)
