/*
 * Turns an ISO-style timestamp string into display text in the device locale, and returns "Unknown
 * Date" for blank input.
 */
package com.ralnerel.merchants.helpers.features

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Locale

fun formatDate(dateString: String, formatString: String = "dd-MM-yyyy : HH:mm:ss"): String {
    // On N and later, XXX parses a zone offset such as +00:00 or Z; below N the pattern has no
    // offset, so the time is read in the device's default zone.
    val inputFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault())
    } else {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    }

    val date = if (dateString.isNotBlank()) inputFormat.parse(dateString) else null
    return date?.let {
        SimpleDateFormat(formatString, Locale.getDefault()).format(it.time)
    } ?: "Unknown Date"
}
