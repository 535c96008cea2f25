/*
 * Click action for the login button. It validates the mobile number and password held in Compose
 * state and writes each result back to its error state. If either check fails, the device
 * vibrates; otherwise the keyboard is hidden and the credentials and remember-me flag go to the
 * view model's login.
 */
package app.loginscreen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.vibrate
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkPassword
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel

class LoginClickHandler(
    private val userMobileError: MutableState<Pair<Boolean, String>>,
    private val userMobile: MutableState<String>,
    private val userPasswordError: MutableState<Pair<Boolean, String>>,
    private val userPassword: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val userRemembered: MutableState<Boolean>,
    private val navigateTo: (screen: NavItem) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Both checks run before the branch, so both fields get their error state updated together
        // rather than stopping at the first failure; the first element of each pair is read below
        // as the failure flag.
        userMobileError.value = checkMobile(userMobile.value)
        userPasswordError.value = checkPassword(userPassword.value, true)
        if (userMobileError.value.first || userPasswordError.value.first) {
            vibrate(context)
        } else {
            // keyboardController may be null, in which case hiding is skipped and login still
            // runs.
            keyboardController?.hide()
            viewModel.login(context, userMobile.value, userPassword.value, userRemembered.value, navigateTo)
        }
    }
}
