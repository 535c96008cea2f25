/*
 * Lifecycle observer that starts a biometric login attempt each time its owner reaches ON_RESUME.
 * It passes the stored context, navigation callback and coroutine scope unchanged to the login
 * view model, and ignores every other lifecycle event.
 */
package app.loginscreen

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import kotlinx.coroutines.CoroutineScope

class BiometricResumeObserver(
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val navigateTo: (screen: NavItem) -> Unit,
    private val coroutineScope: CoroutineScope
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // ON_RESUME arrives on first display and again whenever the owner returns to the
            // foreground, so this attempt can run several times for one screen.
            Lifecycle.Event.ON_RESUME -> {
                println("onResume")
                viewModel.attemptLoginWithBiometrics(
                    context = context,
                    navigateTo = navigateTo,
                    scope = coroutineScope
                )
            }

            else -> {}
        }
    }
}
