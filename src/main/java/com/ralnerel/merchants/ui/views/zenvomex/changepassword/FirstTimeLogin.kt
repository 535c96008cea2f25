/*
 * Renders a merchant's first-time login screen as a Compose layout backed by a RegisterViewModel
 * and the auth store's UI state. The mobile number field is always shown. The password, email and
 * OTP fields appear only while the model's currentStep is PARTIAL_REG, and the same check picks
 * the app bar title. A "Try again" row appears while canRequestOtpResend is true and starts
 * RegisterAction. The Proceed button passes control to ClickAction. While the model's isLoading
 * state is true, every input and the button are disabled.
 */
package com.ralnerel.merchants.ui.views.zenvomex.changepassword

import resources.StringResources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.actions2.ClickAction
import app.ui.actions2.RegisterAction
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCircularProgress
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.ProgressDots
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.components.fields.MerchantPassword
import com.ralnerel.merchants.ui.components.fields.Otp
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress.PARTIAL_REG
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

/**
 * onBackPressed runs from the app bar's back action, and navigateTo is passed on to ClickAction.
 * This function does no navigation of its own.
 */
@Composable
fun FirstTimeLogin(onBackPressed:() ->Unit,navigateTo: (NavItem) -> Unit){
    // The explicit key makes the ViewModelStore return the instance stored under
    // "forFirstTimeLogin". That keeps this screen's state apart from a RegisterViewModel obtained
    // under any other key in the same store.
    val model:RegisterViewModel = viewModel(
        key = "forFirstTimeLogin"
    )
    // Only the top system bar inset is kept, so calculateBottomPadding on these values resolves to
    // zero, and only the status bar area pads the column.
    val padding = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    // collectAsState recomposes the screen whenever the auth store's uiState emits. Here it is
    // read only to check whether accessToken is empty.
    val viewState by IData.authStore.uiState.collectAsState()
    // Named focusManager, but it holds the software keyboard controller, which the submit
    // ClickAction receives.
    val focusManager = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // The clickable on the resend row uses this remembered source. It survives recomposition, and
    // with indication set to null the tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .padding(
                top = padding.calculateTopPadding(),
                bottom = padding.calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.Top
    ) {

        // The title is reread on each recomposition from currentStep.value. PARTIAL_REG shows
        // enter_phone_title, and any other step shows create_password.
        AppBarTitle("Registered Merchant",  if(model.currentStep.value == PARTIAL_REG) {
            StringResources.enter_phone_title
        } else {
            StringResources.create_password
        }){ onBackPressed() }
        Column(
            modifier = Modifier
                .padding(padding8),
            verticalArrangement = Arrangement.Top
        ) {
            with(model){
                // fieldModifier is a bare Modifier. Each use chains its own padding or size onto
                // it, so nothing set on one field carries over to another.
                val fieldModifier = Modifier

                // The number stays editable only when no request is loading and the auth store
                // holds no access token. Once a token exists, the number is locked even while the
                // other fields remain usable. Input is capped at 9 characters.
                MerchantMobileNumber(
                    textFieldValue = userMobile,
                    textLabelResourceId = StringResources.wallet_number,
                    hintTextResourceId = StringResources.enter_wallet_number,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Next,
                        keyboardType = KeyboardType.Number
                    ),
                    errorValue = userMobileError,
                    isEnabled = !isLoading.value && viewState.accessToken.isEmpty(),
                    maxLength = 9
                )

                // This block enters and leaves with the default AnimatedVisibility animation
                // whenever the step changes to or from PARTIAL_REG. Values in the hidden fields
                // stay in the model while the block is hidden.
                AnimatedVisibility(
                    currentStep.value == PARTIAL_REG
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        MerchantPassword(
                            modifier = fieldModifier
                                .fillMaxWidth()
                                .padding(top = defaultPadding),
                            textState = userPassword,
                            labelRes = StringResources.password,
                            hintRes = StringResources.enter_password,
                            errorState = userPasswordError,
                            enabled = !isLoading.value
                        )

                        // apiError is passed as the leading state here, the same flag that shows
                        // the error banner below.
                        GeneralField(
                            modifier = fieldModifier.padding(
                                top = defaultPadding
                            ),
                            textState = userEmail,
                            labelRes = StringResources.email,
                            hintRes = StringResources.enter_email,
                            keyboardOptions = KeyboardOptions(
                                imeAction = ImeAction.Next,
                                keyboardType = KeyboardType.Email
                            ),
                            errorState = userEmailError,
                            leadingState = apiError,
                            enabled = !isLoading.value
                        )

                        // The second placeholder is rebuilt from userMobile.value on every
                        // recomposition. The dial code is added by mobileNumberWithDialCode, the
                        // result is formatted, and "+" is prefixed, so the hint follows the number
                        // as it is typed.
                        Otp(
                            value = userOtp,
                            error = userOtpError,
                            enabled = !isLoading.value,
                            placeholders = arrayOf(
                                "Enter the four digit verification pin sent to ",
                                "+"+(mobileNumberWithDialCode(userMobile.value).formatAsCellNumber())
                            )
                        )
                    }
                }

                // The resend prompt is controlled only by canRequestOtpResend. It can appear
                // outside PARTIAL_REG too.
                AnimatedVisibility(canRequestOtpResend.value){
                    Row (
                        modifier = fieldModifier
                            .padding(top = 16.dp)
                            .padding(horizontal = 6.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ){
                        MerchantText(
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            text = "Did not receive temporary password?"
                        )

                        Row (
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    // Each tap builds a new RegisterAction from the model and 6
                                    // and invokes it at once.
                                    RegisterAction(model, 6).invoke()
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ){
                            MerchantText(
                                modifier = Modifier.padding(start = padding8),
                                text = "Try again",
                                color = MerchantTheme.colors.dark000lightFFF,
                                style = MerchantTheme.typography.sixteen700,
                            )
                            // While the resend request is in flight, a 14dp spinner takes the
                            // icon's place. After that the 20dp refresh icon returns.
                            if(isResendOtpLoading.value) {
                                MerchantCircularProgress(
                                    modifier = Modifier
                                        .size(14.dp)
                                        .align(Alignment.CenterVertically)
                                        .padding(start = 3.dp),
                                    strokeWidth = 2.dp
                                )
                            } else {
                                MerchantVector(
                                    modifier = Modifier.size(20.dp),
                                    imageVector = Icons.Rounded.Refresh,
                                    tint = MerchantTheme.colors.dark000lightFFF
                                )
                            }
                        }
                    }
                }
                // The banner slides and expands downward from the top, fading in from 0.3 alpha.
                // It reverses on exit when apiError turns false. The message text comes from
                // apiErrorMessage at each recomposition.
                AnimatedVisibility(
                    apiError.value,
                    enter = slideInVertically() + expandVertically(expandFrom = Alignment.Top) + fadeIn(
                        initialAlpha = 0.3f
                    ),
                    exit = slideOutVertically() + shrinkVertically() + fadeOut()
                ) {
                    ErrorMessage(
                        title = StringResources.error,
                        message = apiErrorMessage.value
                    )
                }

                // The active dot is offset by the step's enum ordinal. An ordinal of 0 gives index
                // 2, and an ordinal of 1 gives index 3.
                ProgressDots(
                    count = 3,
                    activeIndex = 2 + currentStep.value.ordinal,
                    modifier = fieldModifier
                        .fillMaxWidth()
                        .padding(top = padding16)
                )
                // The button is disabled for any loading. Its spinner shows only when the main
                // request is loading and a resend is not, so a resend in progress disables Proceed
                // without showing a spinner on it.
                MerchantButton(
                    modifier = fieldModifier.fillMaxWidth()
                        .padding(vertical = padding16)
                        .height(fieldHeight),
                    text = StringResources.proceed,
                    enabled = !isLoading.value,
                    loading = isLoading.value && !isResendOtpLoading.value,
                    onClick = {
                        ClickAction(focusManager, model, context, navigateTo, 1).invoke()
                    }
                )

            }
        }
    }


}
