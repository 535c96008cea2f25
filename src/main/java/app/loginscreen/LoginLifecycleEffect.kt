/*
 * Disposable-effect body that creates a BiometricResumeObserver and adds it to the owner's
 * lifecycle. It removes the same observer when the effect is disposed, so resume-triggered
 * biometric login is only attempted while the effect is active.
 */
package app.loginscreen

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import kotlinx.coroutines.CoroutineScope

class LoginLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: LoginViewModel,
    private val context: Context,
    private val navigateTo: (screen: NavItem) -> Unit,
    private val coroutineScope: CoroutineScope
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope) = run {
        val observer = BiometricResumeObserver(viewModel, context, navigateTo, coroutineScope)
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer on dispose stops later resumes of this owner from starting
        // biometric login after the effect has left composition.
        scope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
