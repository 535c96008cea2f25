/*
 * Formats phone numbers into space-separated groups and formats amounts through one shared ICU
 * DecimalFormat built for English symbols. Currency formatting is only used from Android N
 * onwards; below that, values come back as plain strings.
 */
package com.ralnerel.merchants.helpers.features

import compat.NumberFormats
import android.icu.text.DecimalFormat
import android.os.Build
import java.math.BigDecimal
import java.util.Locale

/**
 * Built once, on the first currency format, with English-locale symbols, so output does not
 * depend on the device locale.
 */
private val currencyFormat: DecimalFormat by lazy {
    NumberFormats.initFormatting()
    NumberFormats.initSymbols()
    NumberFormats.createDecimalFormat(NumberFormats.forLocale(Locale.ENGLISH))
}

/**
 * This only inserts spaces, and replaceFirst leaves the text unchanged when the regex finds no
 * match.
 */
fun String.formatAsCellNumber(): String {
    var newNumber: String = this
    // The length check runs first; for example, "0241234567" becomes "024 123 4567".
    if(this.length == 10) {
        val splitRegex = "(\\d{3})(\\d{3})(\\d+)".toRegex()
        newNumber = splitRegex.replaceFirst(this, "$1 $2 $3")
    }
    else if(this.isNotEmpty() && this.startsWith("+233")) {
        val splitRegex = "(.{4})(\\d{2})(\\d{3})(\\d+)".toRegex()
        newNumber = splitRegex.replaceFirst(this, "$1 $2 $3 $4")
    }
    else if(this.length >= 12) {
        val splitRegex = "(\\d{3})(\\d{2})(\\d{3})(\\d+)".toRegex()
        newNumber = splitRegex.replaceFirst(this, "$1 $2 $3 $4")
    }

    return newNumber
}

fun String.formatAsCurrency(): String {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (currencyFormat.format(this.toDouble()))
                .replace(',', ' ')
            } else {
                this
            }
    } catch (e:NumberFormatException) {
        this
    }
}

/**
 * Same rules as the String version, and below N the result is Double.toString.
 */
fun Double.formatAsCurrency(): String {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (currencyFormat.format(this))
                .replace(',', ' ')
        } else {
            this.toString()
        }
    } catch (e:NumberFormatException) {
        this.toString()
    }
}

/**
 * The BigDecimal is handed to the formatter directly instead of being turned into a Double first;
 * below N the result is BigDecimal.toString.
 */
fun BigDecimal.formatAsCurrency(): String {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (currencyFormat.format(this))
                .replace(',', ' ')
        } else {
            this.toString()
        }
    } catch (e:NumberFormatException) {
        (this.toString())
    }
}

/** Plain-call form of [String.formatAsCellNumber]. */
@JvmName("formatCellNumber")
fun formatAsCellNumber(number: String): String = number.formatAsCellNumber()

/** Plain-call form of [Double.formatAsCurrency]. */
@JvmName("formatCurrency")
fun formatAsCurrency(amount: Double): String = amount.formatAsCurrency()
