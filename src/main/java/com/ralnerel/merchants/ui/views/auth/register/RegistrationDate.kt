/*
 * Wraps a picked date as epoch; zero means no date, giving empty display and API strings.
 */
package com.ralnerel.merchants.ui.views.auth.register

import com.ralnerel.merchants.utils.epochToApiDate
import com.ralnerel.merchants.utils.epochToDisplayDate

data class RegistrationDate(
    val epoch: Long = 0,
) {
    val displayDate = if (epoch == 0L) "" else epochToDisplayDate(epoch)
    val apiDate = if (epoch == 0L) "" else epochToApiDate(epoch)
}
