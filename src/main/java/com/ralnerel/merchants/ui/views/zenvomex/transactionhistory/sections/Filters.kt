/*
 * Renders a full-screen filter panel for a transaction list, where a status, a value range and a
 * date range are edited directly inside the shared filterValues state. The caller owns every state
 * object passed in; on each recomposition the panel reads them to highlight the chosen status,
 * label the dropdowns and format the date range, and writes selections back into them. While
 * isLoading is true every input is disabled and the close icon does nothing. The outcome goes back
 * through onResult: true from the apply button, false from the close icon, and the clear button
 * hands onResult to WalletActions together with filterValues and filterCount.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowRightAlt
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.zenvomex.callbacks.DateRangeSetter
import app.zenvomex.callbacks.WalletActions
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantDatePicker
import com.ralnerel.merchants.ui.components.MerchantDatePickerType
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.fields.MerchantDropDown
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.utils.epochToDisplayDate
import resources.StringResources
import java.util.Calendar
import ui.callbacks.DeferredUiAction

/**
 * filterCount is used here only by the clear button's WalletActions, and dateRangeError is passed
 * on to the date picker as its dialog state. paddingValues contributes only its top and bottom
 * padding, so any horizontal insets are ignored. onResult defaults to a no-op, so callers that
 * omit it get no close or apply signal.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Filters(
    paddingValues: PaddingValues,
    filterCount: MutableIntState,
    filterValues: MutableState<FilterValues>,
    dateRangeError: MutableState<Pair<Boolean, String>>,
    isLoading: MutableState<Boolean>,
    onResult: (Boolean) -> Unit = {},
) {
    // Local visibility flag for the date dialog, kept across recompositions by remember but reset
    // to false whenever Filters leaves composition; the calendar click sets it and dismiss clears
    // it.
    val showDatePicker = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = MerchantTheme.colors.lightFFFdark000,
            )
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding8),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weight of 1f lets the title take all spare width, which pushes the close icon to
            // the far end of the row.
            MerchantText(
                modifier = Modifier.weight(1f),
                text = "Filter",
                style = MerchantTheme.typography.twenty700,
                color = MerchantTheme.colors.dark000lightFFF,
            )
            MerchantVector(
                modifier = Modifier.padding(start = padding8),
                imageVector = Icons.Outlined.Close,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = {
                    if (!isLoading.value) {
                        // Selections are written into filterValues as soon as they are made, so
                        // closing reports false without reverting anything edited in this panel.
                        onResult(false)
                    }
                },
            )
        }
        Column(
            modifier = Modifier.padding(horizontal = padding8),
            verticalArrangement = Arrangement.Top,
        ) {
            MerchantText(
                modifier = Modifier.padding(top = padding16),
                text = "Status",
                style = MerchantTheme.typography.fourteen700,
                color = MerchantTheme.colors.dark000lightFFF,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One equal-width button is drawn per FilterStatus entry, and the index is unused.
                FilterStatus.entries.forEachIndexed { _, status ->
                    MerchantButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = padding8)
                            .height(height = fieldHeight),
                        text = when (status) {
                            // The when has no else branch, so it compiles only while Success and
                            // Failed cover every FilterStatus entry; adding an entry requires a
                            // string here.
                            FilterStatus.Success -> R.string.success
                            FilterStatus.Failed -> R.string.failed
                        },
                        enabled = isLoading.value.not(),
                        textColor = if (filterValues.value.status.value == status) {
                            MerchantTheme.colors.lightFFFdark000
                        } else {
                            MerchantTheme.colors.dark000lightFFF
                        },
                        backgroundColor = if (filterValues.value.status.value == status) {
                            // A button counts as selected when filterValues.value.status.value
                            // equals its status, so at most one button is highlighted, and none
                            // when the value matches no entry. A selected button gets a green fill
                            // and border with inverted text and icon, and an unselected one gets a
                            // background-coloured fill with a light9B9 border.
                            MerchantTheme.colors.green439
                        } else {
                            MerchantTheme.colors.lightFFFdark000
                        },
                        border = BorderStroke(
                            width = defaultBorderSize,
                            color = if (filterValues.value.status.value == status) {
                                MerchantTheme.colors.green439
                            } else {
                                MerchantTheme.colors.light9B9
                            },
                        ),
                        icon = Pair(
                            status.icon,
                            if (filterValues.value.status.value == status) {
                                MerchantTheme.colors.lightFFFdark000
                            } else {
                                MerchantTheme.colors.dark000lightFFF
                            },
                        ),
                        onClick = DeferredUiAction(5, filterValues, status),
                    )
                }
            }
            MerchantText(
                modifier = Modifier.padding(top = padding16),
                text = "Value Range",
                style = MerchantTheme.typography.fourteen700,
                color = MerchantTheme.colors.dark000lightFFF,
            )
            // valuesList is rebuilt on every recomposition and holds 11 items: 0, 200, 400 and so
            // on up to 2000. Both constructor arguments are the same string, so apiValue parses
            // straight back to the amount.
            Row(
                horizontalArrangement = Arrangement.spacedBy(padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Amounts from 0 to 2000 in steps of 200
                val valuesList = ArrayList<DropDownItem>()
                (0..2000 step 200).forEach { value ->
                    valuesList.add(DropDownItem(value.toString(), value.toString()))
                }
                Box(modifier = Modifier.weight(1f)) {
                    // The label shows the start amount after the currency, for example "GHS 400",
                    // or just "GHS " while none is chosen, and the hint stays null until a value
                    // exists. The selection is stored as a Long parsed from apiValue.
                    MerchantDropDown(
                        modifier = Modifier,
                        label = "GHS ${filterValues.value.valueStartRange.value ?: ""}",
                        hint = filterValues.value.valueStartRange.value?.let {
                            "GHS $it"
                        },
                        options = valuesList,
                        enabled = isLoading.value.not(),
                        onItemSelected = {
                            filterValues.value.valueStartRange.value = it.apiValue.toLong()
                        },
                    )
                }
                MerchantVector(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowRightAlt,
                    tint = Color.Unspecified,
                )
                Box(modifier = Modifier.weight(1f)) {
                    // Unlike the start field, the label here stays a plain "GHS", and the chosen
                    // end amount appears only through the hint.
                    MerchantDropDown(
                        modifier = Modifier,
                        label = "GHS",
                        hint = filterValues.value.valueEndRange.value?.let {
                            "GHS $it"
                        },
                        // Only values not below the chosen start value
                        options = ArrayList(valuesList.filter {
                            // The filter is applied again on each recomposition. With a start of
                            // 600 the end list holds the 8 items from 600 to 2000, and with no
                            // start the fallback 0 keeps all 11.
                            it.apiValue.toInt() >= (filterValues.value.valueStartRange.value?.toInt() ?: 0)
                        }),
                        enabled = isLoading.value.not(),
                        onItemSelected = {
                            filterValues.value.valueEndRange.value = it.apiValue.toLong()
                        },
                    )
                }
            }
            MerchantText(
                modifier = Modifier.padding(top = padding16),
                text = "Date Range",
                style = MerchantTheme.typography.fourteen700,
                color = MerchantTheme.colors.dark000lightFFF,
            )
            Row(
                modifier = Modifier.padding(bottom = padding8),
                horizontalArrangement = Arrangement.spacedBy(padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Once a start date is set, the field shows both ends formatted by
                // epochToDisplayDate and joined with " - "; otherwise it shows "Date range".
                // DateRangeSetter receives the same filterValues, and dateRangeError is passed
                // through as the dialog state.
                MerchantDatePicker(
                    textResId = StringResources.date_range,
                    value = filterValues.value.dateStartRange.value?.let { startDate ->
                        "${epochToDisplayDate(startDate)} - ${epochToDisplayDate(filterValues.value.dateEndRange.value)}"
                    } ?: "Date range",
                    onRangeSelected = DateRangeSetter(filterValues),
                    onCalendarClick = { showDatePicker.value = true },
                    onDismiss = { showDatePicker.value = false },
                    isDatePickerVisible = showDatePicker,
                    dialogState = dateRangeError,
                    enabled = isLoading.value.not(),
                    pickerType = MerchantDatePickerType.DATE_RANGE,
                    selectableDates = object : SelectableDates {
                        // Only moments at or before now can be selected, because a fresh Calendar
                        // gives the current epoch milliseconds on each call. For example, today's
                        // UTC midnight is selectable, while tomorrow's is not, so future days are
                        // disabled.
                        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                            val calendar = Calendar.getInstance()
                            return calendar.timeInMillis >= utcTimeMillis
                        }

                        // The comparison uses the calendar year in the default time zone, so any
                        // year up to and including the current one is allowed and later years are
                        // rejected.
                        override fun isSelectableYear(year: Int): Boolean {
                            val calendar = Calendar.getInstance()
                            return calendar.get(Calendar.YEAR) >= year
                        }
                    },
                )
            }
            // Applying only reports true, because the selections are already held in filterValues
            // for the caller to read. The button stays disabled and in its loading state for as
            // long as isLoading is true.
            MerchantButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = fieldHeight),
                text = StringResources.apply_filters,
                enabled = isLoading.value.not(),
                loading = isLoading.value,
                onClick = {
                    onResult(true)
                },
            )
            // Clearing resets the status and type, zeroes the count and reports false, so the
            // caller fetches the unfiltered list and resets the remaining values.
            MerchantButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = fieldHeight),
                text = StringResources.remove_filters,
                enabled = isLoading.value.not(),
                loading = isLoading.value,
                backgroundColor = MerchantTheme.colors.dark606lightCCC,
                onClick = WalletActions(filterValues, filterCount, onResult),
            )
        }
    }
}
