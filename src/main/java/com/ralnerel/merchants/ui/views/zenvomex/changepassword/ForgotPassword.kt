/*
 * Runs a two-step password reset screen whose state lives in ChangePasswordViewModel and the
 * shared auth store. The view model's currentStep chooses the app bar title and the button label,
 * and decides which fields are shown or editable: step 0 offers only the wallet number, and step 1
 * also reveals the temporary, new and confirm password fields. The isLoading, apiError,
 * canRequestPasswordResend and isResendingPassword flags lock input, show an animated error panel
 * and show the "Try again" row. The main button passes the view model, the context and the auth
 * State to ClickAction, and its callback stores profile contact details before calling navigateTo.
 */
package com.ralnerel.merchants.ui.views.zenvomex.changepassword

import android.content.Context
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.only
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
import app.ui.actions2.ResendTimeoutAction
import app.ui.compose.ClickAction
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCircularProgress
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.components.fields.MerchantPassword
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.fieldHeight

@Composable
fun ForgotPassword(
    onBackPressed : () -> Unit,
    navigateTo: (NavItem) -> Unit
) {
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so the step and the typed
    // values outlive recompositions and configuration changes for as long as that owner lives.
    val viewModel: ChangePasswordViewModel = viewModel()
    // Only the top system bar inset is taken, so calculateBottomPadding returns 0 and the bottom
    // padding applied below adds nothing.
    val contentPadding = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    // The State object itself is kept because ClickAction takes it as an argument, while the
    // delegated authState below gives the current value used to enable the number field.
    val authUiState = IData.authStore.uiState.collectAsState()
    val authState by authUiState
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // One remembered interaction source serves the "Try again" click; with indication set to null,
    // pressing it shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // A currentStep of 0 gives enter_phone_title, and any other value, 1 or an unexpected 2 alike,
    // gives reset_old_password.
    val titleShown = when(viewModel.currentStep.value) {
        0 -> R.string.enter_phone_title
        else -> R.string.reset_old_password
    }
    Column(
        modifier = Modifier.padding(
            top = contentPadding.calculateTopPadding(),
            bottom = contentPadding.calculateBottomPadding()
        ),
        verticalArrangement = Arrangement.Top
    ) {
        AppBarTitle(
            title = "Forgot Password",
            titleResId = titleShown,
        ) {
            // The app bar's trailing lambda is the back action, forwarded unchanged to the caller.
            onBackPressed()
        }
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(padding8)
        ) {
            // The number is editable only when nothing is loading, the auth store's access token
            // is empty and the step is 0. For example, at step 0 with an empty token but isLoading
            // true, the field is disabled, and once step 1 is reached it stays locked. A limit of
            // 9 is passed as maxLength.
            MerchantMobileNumber(
                textFieldValue = viewModel.userMobile,
                textLabelResourceId = R.string.wallet_number,
                hintTextResourceId = R.string.enter_wallet_number,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                errorValue = viewModel.userMobileError,
                isEnabled = !viewModel.isLoading.value
                    && authState.accessToken.isEmpty()
                    && viewModel.currentStep.value == 0,
                maxLength = 9
            )
            // This block shows only when currentStep is exactly 1; inside a Column,
            // AnimatedVisibility's default enter and exit fade and expand or shrink vertically.
            AnimatedVisibility(
                visible = viewModel.currentStep.value == 1,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    modifier = Modifier
                ) {
                    // The temporary password is bound to userOldPassword. All three password
                    // fields are disabled only by isLoading, not by the access token or the step.
                    MerchantPassword(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = padding8
                            ),
                        textState = viewModel.userOldPassword,
                        labelRes = R.string.temporary_password,
                        hintRes = R.string.enter_temporary_password,
                        errorState = viewModel.userOldPasswordError,
                        enabled = !viewModel.isLoading.value
                    )
                    MerchantPassword(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = padding8),
                        textState = viewModel.userNewPassword,
                        labelRes = R.string.new_password,
                        hintRes = R.string.enter_new_password,
                        errorState = viewModel.userNewPasswordError,
                        enabled = !viewModel.isLoading.value
                    )
                    MerchantPassword(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = padding8),
                        textState = viewModel.userNewPasswordConfirm,
                        labelRes = R.string.confirm_password,
                        hintRes = R.string.enter_confirm_password,
                        errorState = viewModel.userNewPasswordConfirmError,
                        enabled = !viewModel.isLoading.value
                    )
                }
            }
            // Enter combines a slide, an expansion from the top and a fade starting at 0.3 alpha;
            // exit slides, shrinks and fades out. The heading is a fixed resource, while the body
            // comes from apiErrorMessage.
            AnimatedVisibility(
                visible = viewModel.apiError.value,
                enter = slideInVertically()
                        + expandVertically(expandFrom = Alignment.Top)
                        + fadeIn(initialAlpha = 0.3f),
                exit = slideOutVertically()
                        + shrinkVertically()
                        + fadeOut()
            ) {
                ErrorMessage(title = R.string.reset_password_error, message = viewModel.apiErrorMessage.value)
            }
            // The resend row appears only while canRequestPasswordResend is true.
            AnimatedVisibility(
                visible = viewModel.canRequestPasswordResend.value
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .padding(horizontal = 6.dp)
                ) {
                    // weight(1f, false) lets the label shrink and wrap without being forced to
                    // fill, so the clickable group keeps its natural width at the end of the row.
                    MerchantText(
                        modifier = Modifier
                            .weight(1f, false)
                            .align(Alignment.CenterVertically),
                        text = "Did not receive temporary password?"
                    )
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    // ResendTimeoutAction 1 asks for the temporary password again
                                    // unless a request is in flight; the number is locked in this
                                    // step, so it is not validated again.
                                    ResendTimeoutAction(viewModel, 1).invoke()
                                })
                    ) {
                        MerchantText(
                            modifier = Modifier.padding(start = padding8),
                            text = "Try again",
                            color = MerchantTheme.colors.dark000lightFFF,
                            style = MerchantTheme.typography.sixteen700,
                        )
                        // While isResendingPassword is true, a spinner takes the place of the
                        // refresh icon. Because padding comes after size(14.dp), the 3dp start
                        // inset falls inside the 14dp box, leaving about 11dp for the spinner.
                        if(viewModel.isResendingPassword.value) MerchantCircularProgress(
                            modifier = Modifier
                                .size(14.dp)
                                .align(Alignment.CenterVertically)
                                .padding(start = 3.dp)
                            ,
                            strokeWidth = 2.dp
                        )
                        else MerchantVector(
                            imageVector = Icons.Rounded.Refresh,
                            modifier = Modifier
                                .size(20.dp),
                            tint = MerchantTheme.colors.dark000lightFFF,
                        )
                    }
                }
            }
            // The button label follows the same rule as the title: step 0 gives
            // send_temporary_pin, and any other step gives change_password.
            val title = when(viewModel.currentStep.value) {
                0 -> R.string.send_temporary_pin
                else -> R.string.change_password
            }
            // A click is ignored while loading in two ways: through enabled and through the
            // isLoading check inside onClick. A tap that arrives before recomposition disables the
            // button therefore still starts no second ClickAction. The keyboard is hidden on every
            // tap, loading or not.
            MerchantButton(
                onClick = {
                    keyboardController?.hide()
                    // ClickAction kind 1 validates the current step and runs it: step 0 requests
                    // the temporary password (its handler moves to step 1 on success), step 1 logs
                    // in with it and changes the password. After the change the stored wallet
                    // number is set from the profile, which may be null if no profile is loaded.
                    if(!viewModel.isLoading.value) ClickAction(
                        keyboardController, viewModel, context, authUiState,
                        { item: Any? ->
                            IData.data.profile?.let { IData.authStore.setUserData(it.cellNumber, it.emailAddress) }
                            // The item arrives typed as Any? and is cast to NavItem before it is
                            // forwarded, so the value ClickAction passes here is expected to be a
                            // NavItem.
                            navigateTo(item as NavItem)
                        },
                        1
                    ).invoke()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(fieldHeight),
                enabled = !viewModel.isLoading.value,
                text = title,
                loading = viewModel.isLoading.value && !viewModel.isResendingPassword.value
            )
        }
    }
}
