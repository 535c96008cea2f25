/*
 * Renders the reset-password screen: three password fields, an animated API error panel and a
 * submit button, all bound to one ChangePasswordViewModel. Field text and error states are passed
 * to the fields as the view model's state objects, so edits and validation errors are held there
 * rather than in local state. While the view model's isLoading flag is true, all three fields and
 * the button are disabled. Tapping the button hides the soft keyboard and then invokes ClickAction
 * with the keyboard, view model, context and navigateTo callback. onBackPressed is used only by
 * the app bar's back action.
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.actions2.ClickAction
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.fields.MerchantPassword
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun ChangePassword(
    onBackPressed:() -> Unit,
    navigateTo:(NavItem) -> Unit
)
{
    // The view model is scoped to the nearest ViewModelStoreOwner, so the entered passwords and
    // flags survive recomposition and configuration changes.
    val changePasswordViewModel = viewModel<ChangePasswordViewModel>()
    // Only the top side of the system bar insets is kept, so the bottom padding computed below is
    // always zero and only the status bar height is added above the content.
    val paddingValues = with((WindowInsets.systemBars).only(WindowInsetsSides.Top)){
            asPaddingValues()
        }
    // This may be null when no software keyboard controller is available, which is why it is used
    // with safe calls below.
    val keyboard = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(top = paddingValues.calculateTopPadding(),bottom = paddingValues.calculateBottomPadding())
            , horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        // The back arrow calls onBackPressed directly and does not consult the view model's
        // loading state.
        AppBarTitle(title = "Reset Password", titleResId = StringResources.reset_old_password, onBackClick = onBackPressed)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter){
            Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                Column(modifier = Modifier.padding(padding8), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                        // The old, new and confirmation fields share one layout, and each one
                        // reads and writes its own text state and error state in the view model.
                        MerchantPassword(
                                modifier = Modifier.fillMaxWidth().padding(top = padding8),
                                textState = changePasswordViewModel.userOldPassword,
                                labelRes = StringResources.old_password,
                                hintRes = StringResources.enter_old_password,
                                errorState = changePasswordViewModel.userOldPasswordError, enabled = !changePasswordViewModel.isLoading.value)
                        MerchantPassword(
                                modifier = Modifier.fillMaxWidth().padding(top = padding8),
                                textState = changePasswordViewModel.userNewPassword,
                                labelRes = StringResources.new_password,
                                hintRes = StringResources.enter_new_password,
                                errorState = changePasswordViewModel.userNewPasswordError, enabled = !changePasswordViewModel.isLoading.value)
                        MerchantPassword(
                                modifier = Modifier.fillMaxWidth().padding(top = padding8),
                                textState = changePasswordViewModel.userNewPasswordConfirm,
                                labelRes = StringResources.confirm_password,
                                hintRes = StringResources.enter_confirm_password,
                                errorState = changePasswordViewModel.userNewPasswordConfirmError, enabled = !changePasswordViewModel.isLoading.value)
                        // The error panel is shown only while apiError is true. It enters by
                        // sliding, expanding from the top and fading in from 0.3 alpha, and it
                        // leaves by sliding, shrinking and fading out.
                        AnimatedVisibility(visible = changePasswordViewModel.apiError.value,enter = slideInVertically().plus(expandVertically(expandFrom = Alignment.Top)).plus(fadeIn(initialAlpha = 0.3f)), exit = slideOutVertically().plus(shrinkVertically()).plus(fadeOut())) {
                            ErrorMessage(message = changePasswordViewModel.apiErrorMessage.value, title = StringResources.change_password_error)
                        }
                    }
                    // The loading flag needs isLoading true and isResendingPassword false. With
                    // both flags true, the button is disabled but not marked loading; with only
                    // isLoading true, it is both disabled and marked loading.
                    MerchantButton(modifier = Modifier
                        .fillMaxWidth()
                        .height(fieldHeight),enabled = !changePasswordViewModel.isLoading.value, onClick = {
                        keyboard?.hide()
                        ClickAction(keyboard, changePasswordViewModel, context, navigateTo, 0).invoke()
                    }, text = StringResources.change_password, loading = changePasswordViewModel.isLoading.value && !changePasswordViewModel.isResendingPassword.value)
                }
            }
        }

    }

}
