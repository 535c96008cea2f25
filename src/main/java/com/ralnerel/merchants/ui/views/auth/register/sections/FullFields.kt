/*
 * Renders the full registration form as one Compose column bound to RegisterViewModel. Each field
 * reads and writes a state holder on the view model and shows its paired error state. Taps on the
 * calendar, the address search icon, the picker's dismissal and the manual-entry toggle each build
 * a RegisterAction from the view model and an integer and invoke it, so the work behind those taps
 * happens there rather than here. The address has two input paths: a lookup field whose result
 * appears in a read-only card once addressResponse is set, and manual fields that show only while
 * addressInputTypeManual is true. Every text field and the date picker are disabled while
 * isLoading is true.
 */
package com.ralnerel.merchants.ui.views.auth.register.sections

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantCircularProgress
import com.ralnerel.merchants.ui.components.MerchantDatePicker
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.green500
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import app.ui.actions2.RegisterAction
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationDate
import java.util.Calendar
import resources.StringResources

/**
 * Entry composable for the form; the opt-in covers the experimental SelectableDates interface that
 * is implemented below for the date picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FullFields(scrollState: ScrollState) {
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner and creates
    // one only if none exists, so this section shares state with any other composable under the
    // same owner that asks for RegisterViewModel.
    val viewModel: RegisterViewModel = viewModel()

    // A local wrapper lets the action be passed as a function reference; each tap builds a new
    // RegisterAction and invokes it at once, passing the integer along unchanged.
    fun openDatePicker() {
        RegisterAction(viewModel, 3).invoke()
    }

    // Same pattern as openDatePicker with a different integer; the address field's trailing icon
    // calls it whichever icon is shown.
    fun clickAddressSearch() {
        RegisterAction(viewModel, 5).invoke()
    }

    // Stacks every input from top to bottom, centred, with padding8 on both sides; the order of
    // the children is the order on screen.
    Column(
        modifier = Modifier.padding(horizontal = padding8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // textState is the view model's holder for the typed text and errorState drives the
        // field's error display; ImeAction.Next makes the keyboard's action key move focus to the
        // next field instead of finishing input.
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userFirstName,
            labelRes = StringResources.first_name,
            hintRes = StringResources.enter_first_name,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userFirstNameError,
            enabled = !viewModel.isLoading.value
        )
        // Same setup as the first-name field; only the bound state, the error state and the string
        // resources differ, and this holds for the next three fields too.
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userLastName,
            labelRes = StringResources.last_name,
            hintRes = StringResources.enter_last_name,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userLastNameError,
            enabled = !viewModel.isLoading.value
        )
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userTradingName,
            labelRes = StringResources.trading_name,
            hintRes = StringResources.enter_trading_name,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userTradingNameError,
            enabled = !viewModel.isLoading.value
        )
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userTaxNumber,
            labelRes = StringResources.tax_number,
            hintRes = StringResources.enter_tax_number,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userTaxNumberError,
            enabled = !viewModel.isLoading.value
        )
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userCompanyRegistrationNumber,
            labelRes = StringResources.company_registration,
            hintRes = StringResources.enter_company_registration,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userCompanyRegistrationNumberError,
            enabled = !viewModel.isLoading.value
        )

        // The shown text is derived from the stored RegistrationDate through displayDate, and
        // visibility follows datePickerShowing. dialogState is given the registration-date error
        // holder. onDismiss receives a RegisterAction object that is built once per composition,
        // whereas openDatePicker builds a fresh one on every tap. A null selection is stored as
        // RegistrationDate(0L).
        MerchantDatePicker(
            textResId = StringResources.company_registration_date,
            value = viewModel.userCompanyRegistrationDate.value.displayDate,
            dialogState = viewModel.userCompanyRegistrationDateError,
            enabled = !viewModel.isLoading.value,
            onCalendarClick = ::openDatePicker,
            isDatePickerVisible = viewModel.datePickerShowing,
            // The picked day becomes the registration date; confirming also dismisses, which
            // hides the picker.
            onSingleDateSelected = { viewModel.userCompanyRegistrationDate.value = RegistrationDate(it ?: 0L) },
            onDismiss = RegisterAction(viewModel, 2),
            selectableDates = object : SelectableDates {
                // Called for each candidate day with its UTC start-of-day millis and compared with
                // the current instant, which is read at call time, so the limit moves with the
                // clock. Example: at 15:00 UTC on a given day, that day's 00:00 value is earlier
                // and stays selectable, while the next day's 00:00 is later and is blocked.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    // timeInMillis is epoch milliseconds and does not depend on the calendar's
                    // time zone, so it can be compared directly with utcTimeMillis.
                    val now = Calendar.getInstance()
                    val pickedDate = now.timeInMillis
                    // Disable future dates
                    return pickedDate >= utcTimeMillis
                }

                // Limits the year list: if the current year is Y, then Y and every earlier year
                // pass and Y + 1 fails. This year is read in the device's default time zone,
                // unlike the instant used for days.
                override fun isSelectableYear(year: Int): Boolean {
                    val now = Calendar.getInstance()
                    // Disable future years
                    val maxYear = now.get(Calendar.YEAR)
                    return maxYear >= year
                }
            }
        )

        // Lookup address field: typed changes are routed to viewModel.userAddressChanged. The
        // field is locked while manual entry is on, and the manual fields are hidden while it is
        // off, so only one address path takes typing at a time.
        GeneralField(
            modifier = Modifier.padding(top = defaultPadding),
            textState = viewModel.userAddress,
            onValueChange = viewModel::userAddressChanged,
            labelRes = StringResources.address,
            hintRes = StringResources.enter_address,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Next
            ),
            errorState = viewModel.userAddressError,
            enabled = !viewModel.isLoading.value && !viewModel.addressInputTypeManual.value,
            trailingContent = {
                if (viewModel.isSearching.value) {
                    // While a search is running, a 20dp spinner replaces the icon; this check
                    // comes before every icon state.
                    MerchantCircularProgress(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp
                    )
                } else if (viewModel.userAddress.value.length > 0) {
                    // This branch runs only for non-empty text, so an empty field shows no
                    // trailing icon. The icon is chosen in order: a non-null addressResponse wins,
                    // then the error flag held in the first slot of userAddressError, and
                    // otherwise the search glass. For example, if a response is present while the
                    // error flag is still true, the check is shown.
                    val trailingIcon =
                        if (viewModel.addressResponse.value != null) Icons.Filled.CheckCircle else if (viewModel.userAddressError.value.first) Icons.Filled.Error else Icons.Outlined.Search
                    // The tint follows the same order as the icon, so the check is green, the
                    // error icon is red and the search glass uses the theme colour.
                    val iconTint =
                        if (viewModel.addressResponse.value != null) green500 else if (viewModel.userAddressError.value.first) red500 else MerchantTheme.colors.dark000lightFFF
                    // Every icon variant is clickable and runs clickAddressSearch, so tapping the
                    // check or the error icon starts the same action as the search glass.
                    MerchantVector(
                        modifier = Modifier
                            .size(20.dp),
                        imageVector = trailingIcon,
                        tint = iconTint,
                        onClick = ::clickAddressSearch,
                    )
                }
            }
        )

        // The result card is present only while addressResponse is non-null; inside it the
        // response is read through safe calls because the state is nullable.
        AnimatedVisibility(
            visible = viewModel.addressResponse.value != null,
        ) {
            // Full-width card at twice the default elevation, with padding8 on all sides.
            MerchantCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding8),
                elevation = (defaultElevation * 2)
            ) {
                Column(
                    modifier = Modifier
                        .padding(padding8),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each row pairs two labelled values; weight(1f) on both splits the width
                    // equally, and the second value is aligned to the end.
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The text is the label, a newline, then the value; the same label is
                        // passed again as boldText.
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Street\n${viewModel.addressResponse.value?.addressLine1}",
                                boldText = "Street",
                            )
                        )
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Area\n${viewModel.addressResponse.value?.addressLine2}",
                                boldText = "Area"
                            ),
                            textAlign = TextAlign.End,
                        )
                    }
                    Row(
                        modifier = Modifier
                            .padding(top = padding4),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "City\n${viewModel.addressResponse.value?.city}",
                                boldText = "City"
                            )
                        )
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Country\n${viewModel.addressResponse.value?.country}",
                                boldText = "Country"
                            ),
                            textAlign = TextAlign.End,
                        )
                    }
                    Row(
                        modifier = Modifier
                            .padding(top = padding4),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Postal Code\n${viewModel.addressResponse.value?.postalCode}",
                                boldText = "Postal Code"
                            )
                        )
                        // The coordinates come from the nested location object, each read through
                        // its own safe call and joined by a comma and a space.
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Latitude, Longitude\n${viewModel.addressResponse.value?.location?.latitude}, ${viewModel.addressResponse.value?.location?.longitude}",
                                boldText = "Latitude, Longitude"
                            ),
                            textAlign = TextAlign.End
                        )
                    }
                    Row(
                        modifier = Modifier
                            .padding(top = padding4),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The only item in this row still carries weight(1f), so it fills the
                        // whole width of the row.
                        MerchantText(
                            modifier = Modifier.weight(1f),
                            text = boldAnnotatedString(
                                fullText = "Universal Address\n${viewModel.addressResponse.value?.formatted}",
                                boldText = "Universal Address"
                            )
                        )
                    }
                }
            }
        }

        // Toggles between address lookup and manual address entry
        Column(
            modifier = Modifier
                .padding(start = padding8, top = padding8, end = padding8)
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = RegisterAction(viewModel, 4)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label flips with addressInputTypeManual; the tap itself is handled by the
            // clickable on the enclosing column, which invokes RegisterAction with 4.
            MerchantText(
                text = if (viewModel.addressInputTypeManual.value) "Enter address code" else "Enter manually?",
                style = TextStyle(textDecoration = TextDecoration.Underline),
            )
        }
        // Manual fields appear only in manual mode. They pass no keyboardOptions, so
        // GeneralField's own defaults apply, and they are spaced padding8 apart rather than
        // defaultPadding.
        AnimatedVisibility(
            visible = viewModel.addressInputTypeManual.value,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The enabled flag here depends only on isLoading; only the surrounding visibility
                // ties these fields to manual mode.
                GeneralField(
                    modifier = Modifier.padding(top = padding8),
                    textState = viewModel.manualAddressLine1,
                    labelRes = StringResources.address_line_1,
                    hintRes = StringResources.enter_address_line_1,
                    errorState = viewModel.manualAddressLine1Error,
                    enabled = !viewModel.isLoading.value
                )
                GeneralField(
                    modifier = Modifier.padding(top = padding8),
                    textState = viewModel.manualAddressLine2,
                    labelRes = StringResources.address_line_2,
                    hintRes = StringResources.enter_address_line_2,
                    errorState = viewModel.manualAddressLine2Error,
                    enabled = !viewModel.isLoading.value
                )
                GeneralField(
                    modifier = Modifier.padding(top = padding8),
                    textState = viewModel.manualPostalCode,
                    labelRes = StringResources.postal_code,
                    hintRes = StringResources.enter_postal_code,
                    errorState = viewModel.manualPostalCodeError,
                    enabled = !viewModel.isLoading.value
                )
                GeneralField(
                    modifier = Modifier.padding(top = padding8),
                    textState = viewModel.manualCity,
                    labelRes = StringResources.city,
                    hintRes = StringResources.enter_city,
                    errorState = viewModel.manualCityError,
                    enabled = !viewModel.isLoading.value
                )
            }
        }
    }
}
