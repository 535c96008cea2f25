/*
 * Confirm handler for a merchant date-picker dialog. It first closes the dialog through the shared
 * state, then reports the selection to the callback that matches the picker type, and finally
 * calls onDismiss.
 */
package app.ui.actions

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DateRangePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.ui.components.MerchantDatePickerType

@OptIn(ExperimentalMaterial3Api::class)
class DatePickerConfirmAction(private val dialogState: MutableState<Pair<Boolean, String>>, private val pickerType: MerchantDatePickerType, private val onSingleDateSelected: ((Long?) -> Unit)?, private val singleDatePickerState: DatePickerState, private val onRangeSelected: ((Long?, Long?) -> Unit)?, private val rangePickerState: DateRangePickerState, private val onDismiss: (() -> Unit)?): Function0<Unit> {
    override fun invoke() {
        // The dialog is marked hidden, with an empty string, before any callback runs, so state
        // read inside a callback already shows it closed.
        dialogState.value = Pair(false, "")
                    // Any type other than SINGLE_DATE takes the range branch, and either end of
                    // the range may be null if it was not picked.
                    if (pickerType == com.ralnerel.merchants.ui.components.MerchantDatePickerType.SINGLE_DATE) {
                        onSingleDateSelected?.invoke(singleDatePickerState.selectedDateMillis)
                    } else {
                        onRangeSelected?.invoke(rangePickerState.selectedStartDateMillis, rangePickerState.selectedEndDateMillis)
                    }
                    // onDismiss runs after the selection callback even on confirm, and each
                    // callback is skipped when it is null.
                    onDismiss?.invoke()
    }
}
