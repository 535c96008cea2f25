package compat

import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Builds the app's amount formats: grouped thousands and two decimals, e.g. 12345.5 gives
 * "12,345.50" with English symbols. Call [initFormatting] and [initSymbols] before the factories.
 */
object NumberFormats {
    /**
     * Stays null until initFormatting runs. Before that, createDecimalFormat throws
     * IllegalStateException.
     */
    private var pattern: String? = null
    private val symbolsByLocale = HashMap<Locale, DecimalFormatSymbols>()

    /** Sets the amount pattern the formats are built with. */
    fun initFormatting() {
        pattern = "#,##0.00"
    }

    /** Starts with no cached symbols, so each locale's symbols are read afresh. */
    fun initSymbols() {
        // Cleared symbols are read again on the next forLocale call for each locale.
        symbolsByLocale.clear()
    }

    /** Decimal and grouping symbols of [locale], read once per locale. */
    fun forLocale(locale: Locale): DecimalFormatSymbols =
        symbolsByLocale.getOrPut(locale) { DecimalFormatSymbols.getInstance(locale) }

    /**
     * Each call returns a new DecimalFormat, so a caller may change its own without affecting
     * others.
     */
    fun createDecimalFormat(symbols: DecimalFormatSymbols): DecimalFormat =
        DecimalFormat(checkNotNull(pattern) { "initFormatting() must run first" }, symbols)
}
