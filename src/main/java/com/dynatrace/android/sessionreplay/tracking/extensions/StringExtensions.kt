/*
 * Masks text by replacing each character outside a fixed set of punctuation, spaces and currency
 * signs with '*', one per char, so "ab-12" becomes "**-**".
 */
package com.dynatrace.android.sessionreplay.tracking.extensions

private val allowedCharacters: HashSet<Char> = hashSetOf(
    '^', '-', ' ', ':', '–', '/', '—', '.', '_', ';', ',', '(', ')', '=', '!', '?',
    '|', '<', '>', '+', '%', '€', '$', '¢', '¥', '£', '₽', '元', '₨', '₿', '\'',
    '"', '@', '&', '。', '、', '\\'
)

internal fun String.mask(): String {
    return this.toCharArray().map {
        if (allowedCharacters.contains(it)) {
            it
        } else {
            '*'
        }
    }.joinToString(separator = "")
}
