/*
 * A date field for merchant forms. It shows the `value` text in a `GeneralField` with a calendar
 * icon, and opens a full-screen Material 3 dialog that holds either a single-date picker or a
 * range picker. The caller controls whether the dialog is shown. The icon only calls
 * `onCalendarClick`, and the dialog is shown while `isDatePickerVisible` is true, so the caller
 * must set and clear that flag from `onCalendarClick` and `onDismiss`. On OK, the error state is
 * cleared, the selection goes to the callback that matches `pickerType`, and then `onDismiss`
 * runs.
 */
package com.ralnerel.merchants.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.R
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.components.fields.merchantDatePickerColors
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.shapes

/**
 * `isDatePickerVisible` is only read here and never written, so a caller that wants the dialog to
 * open must pass a state it holds and changes itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MerchantDatePicker(
    onSingleDateSelected: ((Long?) -> Unit)? = null,
    onRangeSelected: ((Long?, Long?) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onCalendarClick: (() -> Unit)? = null,
    isDatePickerVisible: MutableState<Boolean> = mutableStateOf(false),
    @StringRes textResId: Int,
    value: String = "",
    dialogState: MutableState<Pair<Boolean, String>> = mutableStateOf(false to ""),
    isFocused: MutableState<Boolean> = mutableStateOf(false),
    enabled: Boolean = true,
    selectableDates: SelectableDates = DatePickerDefaults.AllDates,
    pickerType: MerchantDatePickerType = MerchantDatePickerType.SINGLE_DATE,
) {
    // Both picker states are created whatever `pickerType` is, and both get the same
    // `selectableDates`. Each keeps its own selection.
    val datePickerState = rememberDatePickerState(selectableDates = selectableDates)
    val dateRangePickerState = rememberDateRangePickerState(selectableDates = selectableDates)
    // No text input service, so the field never opens the soft keyboard
    CompositionLocalProvider(LocalTextInputService provides null) {
        // `textState` is rebuilt from `value` on every composition, so the field always shows what
        // the caller passes. `dialogState` is the field's error state, a pair of an error flag and
        // a message.
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = mutableStateOf(value),
            labelRes = textResId,
            hintRes = textResId,
            trailingContent = {
                MerchantVector(
                    imageVector = Icons.Filled.CalendarMonth,
                    tint = MerchantTheme.colors.light9B9,
                    onClick = remember(onCalendarClick) { { onCalendarClick?.invoke() } }
                )
            },
            errorState = dialogState,
            leadingState = isFocused,
            enabled = enabled,
            readOnly = false
        )
    }

    // The picker states are created outside this block, so a selection made earlier is still there
    // when the dialog is closed and opened again.
    if (isDatePickerVisible.value) {
        val colors = merchantDatePickerColors()
        DatePickerDialog(
            onDismissRequest = remember(onDismiss) { { onDismiss?.invoke() } },
            modifier = Modifier.fillMaxSize(),
            shape = shapes.large,
            colors = colors,
            confirmButton = {
                TextButton(
                    onClick = remember(
                        dialogState,
                        pickerType,
                        onSingleDateSelected,
                        datePickerState,
                        onRangeSelected,
                        dateRangePickerState,
                        onDismiss
                    ) {
                        {
                            // The error is cleared before the callbacks run, so validation inside
                            // a callback can set a new error that stays.
                            dialogState.value = false to ""
                            if (pickerType == MerchantDatePickerType.SINGLE_DATE) {
                                // This is null when no date has been picked. Otherwise it is the
                                // Material 3 value, milliseconds since the epoch at UTC midnight
                                // of the chosen day.
                                onSingleDateSelected?.invoke(datePickerState.selectedDateMillis)
                            } else {
                                // Either value can be null. For example, if only a start day was
                                // tapped, this reports (start, null).
                                onRangeSelected?.invoke(
                                    dateRangePickerState.selectedStartDateMillis,
                                    dateRangePickerState.selectedEndDateMillis
                                )
                            }
                            // Dismissal runs last, after the selection has been reported, so the
                            // caller closes the dialog only once it has the dates. The `remember`
                            // keys cover every value the lambda captures, so it is rebuilt
                            // whenever any of them changes.
                            onDismiss?.invoke()
                        }
                    },
                    content = {
                        Text(stringResource(R.string.ok))
                    }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = remember(onDismiss) { { onDismiss?.invoke() } },
                    content = {
                        Text(stringResource(R.string.cancel))
                    }
                )
            }
        ) {
            // The same `pickerType` check as the OK button, so the picker shown always matches the
            // callback that receives its result.
            if (pickerType == MerchantDatePickerType.SINGLE_DATE) {
                val colors = merchantDatePickerColors()
                DatePicker(
                    state = datePickerState,
                    colors = colors
                )
            } else {
                val colors = merchantDatePickerColors()
                // The range picker gets a fixed 500dp height inside the full-size dialog.
                DateRangePicker(
                    state = dateRangePickerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(500.dp)
                        .padding(16.dp),
                    colors = colors
                )
            }
        }
    }
}
