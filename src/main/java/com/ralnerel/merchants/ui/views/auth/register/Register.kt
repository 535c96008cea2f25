/*
 * Drives the merchant registration screen as a step sequence held in
 * RegisterViewModel.currentStep, with the auth store's isForFullRegistration flag choosing the
 * starting step. The title, visible sections, progress dots and the single proceed button all
 * branch on the current step. For the early steps the button hands off to ClickAction. For the
 * full step it runs validateFields, then reads the resulting error states through
 * hasFullRegistrationErrors before calling fullRegister, so validation must always run first.
 */
package com.ralnerel.merchants.ui.views.auth.register

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.actions2.ClickAction
import app.ui.actions2.RegisterAction
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.vibrate
import com.ralnerel.merchants.helpers.regex.checkAddress
import com.ralnerel.merchants.helpers.regex.checkDate
import com.ralnerel.merchants.helpers.regex.checkEmail
import com.ralnerel.merchants.helpers.regex.checkGeneral
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkOtp
import com.ralnerel.merchants.helpers.regex.checkPassword
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.ProgressDots
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding32
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.views.auth.register.sections.FullFields
import com.ralnerel.merchants.ui.views.auth.register.sections.PartialFields
import com.ralnerel.merchants.ui.views.auth.register.sections.PartialOne
import com.ralnerel.merchants.ui.views.auth.register.sections.RegisterSuccess
import resources.StringResources

@OptIn(
  ExperimentalMaterial3Api::class, ExperimentalAnimationApi::class,
  ExperimentalComposeUiApi::class, ExperimentalLayoutApi::class
)
@Composable
fun Register(
  onNavigate: (NavItem) -> Unit = {},
  upPress: () -> Unit
) {
  // Collected from the shared auth store, so a change to isForFullRegistration recomposes the
  // screen and re-runs the keyed effect below.
  val uiState by IData.authStore.uiState.collectAsState()
  // Obtained through viewModel(), so the same instance, with its step and field values, is kept
  // across recompositions of this screen.
  val viewModel = viewModel<RegisterViewModel>()

  // Only the top system-bar inset is kept, so calculateBottomPadding on these values yields zero,
  // and the keyboard is handled by imePadding on the inner column instead.
  val paddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Top)
    .asPaddingValues()

  val controller = LocalSoftwareKeyboardController.current

  // Handed to FullFields; the inner scrolling column remembers its own separate scroll state.
  val scrollState = rememberScrollState()

  val context = LocalContext.current

  // System back is intercepted only during PARTIAL_REG; on every other step the back press falls
  // through to normal dispatch.
  BackHandler(enabled = viewModel.currentStep.value == RegistrationProgress.PARTIAL_REG) {
    RegisterAction(viewModel, 1).invoke()
  }

  // Keyed on the flag, so it runs on first composition and again whenever the flag flips,
  // resetting the step each time; true starts at FULL_REG, false at MOBILE_NUMBER.
  LaunchedEffect(key1 = uiState.isForFullRegistration) {
    viewModel.currentStep.value =
      if (uiState.isForFullRegistration) RegistrationProgress.FULL_REG
      else RegistrationProgress.MOBILE_NUMBER
  }

  Box(modifier = Modifier.fillMaxSize()) {
    Column(
      modifier = Modifier.padding(
        top = paddingValues.calculateTopPadding(),
        bottom = paddingValues.calculateBottomPadding()
      ),
      verticalArrangement = Arrangement.Top
    ) {

      // On COMPLETE the app bar is replaced by the success view below, which leaves no back button
      // on that step.
      if(viewModel.currentStep.value != RegistrationProgress.COMPLETE) {
        AppBarTitle(
          title = if (viewModel.currentStep.value == RegistrationProgress.FULL_REG) "Complete Registration" else "Create an Account",
          subtitle = when (viewModel.currentStep.value) {
            RegistrationProgress.MOBILE_NUMBER -> "Please enter your wallet number to begin."
            RegistrationProgress.PARTIAL_REG -> "Please enter your wallet number to begin."
            RegistrationProgress.FULL_REG -> "Please provide details to complete registration"
            else -> ""
          }, onBackClick = upPress
        )
      }
      if(viewModel.currentStep.value == RegistrationProgress.COMPLETE) RegisterSuccess()

      Column(
        modifier = Modifier
          .imePadding()
          .fillMaxHeight()
          .verticalScroll(rememberScrollState())
          .padding(bottom = padding32),
        verticalArrangement = Arrangement.Top
      ) {

        // The mobile-number section stays visible on every step except COMPLETE and FULL_REG, so
        // the partial fields appear beneath it rather than replacing it.
        if (viewModel.currentStep.value != RegistrationProgress.COMPLETE && viewModel.currentStep.value != RegistrationProgress.FULL_REG) {
          PartialOne()
        }

        AnimatedVisibility(
          visible = viewModel.currentStep.value == RegistrationProgress.PARTIAL_REG
        ) {
          PartialFields()
        }

        if (viewModel.currentStep.value == RegistrationProgress.FULL_REG) {
          FullFields(scrollState = scrollState)
        }

        // The error banner slides and expands in from the top while apiError is true, showing the
        // view model's latest API error message.
        AnimatedVisibility(
          visible = viewModel.apiError.value,
          enter = slideInVertically() +
              expandVertically(expandFrom = Alignment.Top) +
              fadeIn(initialAlpha = .3f),
          exit = slideOutVertically() +
              shrinkVertically() +
              fadeOut()
        ) {
          ErrorMessage(
            modifier = Modifier.padding(horizontal = padding8),
            message = viewModel.apiErrorMessage.value,
            title = StringResources.register_error
          )
        }

        // The dot index is offset by two from the step's declaration order, so the first declared
        // step highlights index 2 of the four dots.
        ProgressDots(activeIndex = viewModel.currentStep.value.ordinal + 2, count = 4, modifier = Modifier
          .fillMaxWidth()
          .padding(top = padding16))

        // The mobile-number and partial steps are validated and submitted by ClickAction (OTP,
        // then partial registration); the full step validates its own fields and submits the full
        // registration.
        MerchantButton(
          onClick = {
            if (viewModel.currentStep.value == RegistrationProgress.FULL_REG) {
              // The keyboard is hidden before validation so any field errors are not covered by
              // it.
              controller?.hide()
              // Writes each field's error state into the view model; the check on the next line
              // reads those freshly written states.
              validateFields(viewModel, uiState.isForFullRegistration)
              // When any full-step field fails, the device vibrates as feedback and nothing is
              // submitted.
              if (hasFullRegistrationErrors(viewModel)) context.vibrate()
              else viewModel.fullRegister(context, onNavigate)
            } else {
              // The earlier steps are validated and advanced by ClickAction, which receives the
              // keyboard controller and navigation callback for that purpose.
              ClickAction(controller, viewModel, context, onNavigate, 1).invoke()
            }
          },
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding8, vertical = padding16)
            .height(fieldHeight),
          enabled = !viewModel.isLoading.value,
          text = StringResources.proceed,
          loading = viewModel.isLoading.value && !viewModel.isResendOtpLoading.value
        )

      }
    }
  }
}

/**
 * True when a field of the full-registration step failed the last [validateFields]; the address is
 * judged by the input mode in use.
 */
private fun hasFullRegistrationErrors(viewModel: RegisterViewModel): Boolean {
  // Kept mutable because the address errors appended below depend on the input mode; mobile,
  // password, email and OTP errors are not part of this check.
  val errors = mutableListOf(
    viewModel.userFirstNameError, viewModel.userLastNameError, viewModel.userTradingNameError,
    viewModel.userTaxNumberError, viewModel.userCompanyRegistrationNumberError,
    viewModel.userCompanyRegistrationDateError
  )
  // In manual mode only the three manual address fields count; otherwise only the single address
  // error counts, so stale errors from the unused mode are ignored.
  if (viewModel.addressInputTypeManual.value) {
    errors += listOf(viewModel.manualAddressLine1Error, viewModel.manualPostalCodeError, viewModel.manualCityError)
  } else {
    errors += viewModel.userAddressError
  }
  // The first component of each error value is the failed flag; the result is false only when
  // every listed field passed.
  return errors.any { it.value.first }
}

/**
 * Validation is cumulative by step ordinal: every step checks the mobile number, later steps add
 * their own fields. This depends on the enum declaring MOBILE_NUMBER, PARTIAL_REG and FULL_REG in
 * that order.
 */
fun validateFields(viewModel: RegisterViewModel, isForFullRegistration: Boolean) {
  viewModel.userMobileError.value = checkMobile(viewModel.userMobile.value)
  // From PARTIAL_REG onward, password and email are checked as well, so the full step re-checks
  // them too.
  if (viewModel.currentStep.value.ordinal >= RegistrationProgress.PARTIAL_REG.ordinal) {
    viewModel.userPasswordError.value = checkPassword(viewModel.userPassword.value)
    viewModel.userEmailError.value = checkEmail(viewModel.userEmail.value)
    // The OTP is checked only on the non-full flow, since a user arriving for full registration
    // never entered one on this screen.
    if (!isForFullRegistration) {
      viewModel.userOtpError.value = checkOtp(viewModel.userOtp.value)
    }
    // Only FULL_REG or a later step validates the business details, and the address is checked by
    // the mode in use.
    if (viewModel.currentStep.value.ordinal >= RegistrationProgress.FULL_REG.ordinal) {
      viewModel.userFirstNameError.value = checkGeneral(viewModel.userFirstName.value, "First name")
      viewModel.userLastNameError.value = checkGeneral(viewModel.userLastName.value, "Last name")
      viewModel.userTradingNameError.value =
        checkGeneral(viewModel.userTradingName.value, "Trading name")
      viewModel.userTaxNumberError.value = checkGeneral(viewModel.userTaxNumber.value, "Tax number")
      viewModel.userCompanyRegistrationNumberError.value = checkGeneral(viewModel.userCompanyRegistrationNumber.value, "Company registration number")
      // The registration date goes through the date checker rather than the general required-field
      // check used for the other fields.
      viewModel.userCompanyRegistrationDateError.value = checkDate(viewModel.userCompanyRegistrationDate.value)

      // Only the active address mode's fields get a fresh result; the other mode's error states
      // keep whatever they last held.
      if (viewModel.addressInputTypeManual.value) {
        viewModel.manualAddressLine1Error.value =
          checkGeneral(viewModel.manualAddressLine1.value, "Address line 1")
        viewModel.manualPostalCodeError.value =
          checkGeneral(viewModel.manualPostalCode.value, "Postal code")
        viewModel.manualCityError.value = checkGeneral(viewModel.manualCity.value, "City")
      } else {
        viewModel.userAddressError.value = checkGeneral(viewModel.userAddress.value, "Address")
        viewModel.userAddressError.value = checkAddress(viewModel.addressResponse.value)
      }


    }
  }
}
