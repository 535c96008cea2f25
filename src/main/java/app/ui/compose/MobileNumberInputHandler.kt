/*
 * Accepts mobile number edits only when they match the mobile pattern and fit the length limit,
 * clearing the error either way.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.helpers.regex.mobileNumberCriteria

class MobileNumberInputHandler(
    val maxLength: Int,
    val touched: MutableState<Boolean>,
    val error: MutableState<Pair<Boolean, String>>,
    val value: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        touched.value = false
        error.value = false to ""
        // A maxLength of zero or less turns the length limit off.
        if ((maxLength <= 0 || value.length <= maxLength) && mobileNumberCriteria.matches(value)) {
            this.value.value = value
        }
    }
}
