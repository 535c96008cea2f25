/*
 * Renders one of four composable screens chosen by the integer given at construction and forwards
 * the stored back and navigation callbacks to it. Values 0, 1 and 2 pick change-password,
 * first-time-login and forgot-password, and any other value shows the complete-profile section.
 */
package app.ui.actions2

import androidx.compose.runtime.Composable
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePassword
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.FirstTimeLogin
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ForgotPassword
import com.ralnerel.merchants.ui.views.home.sections.CompleteProfile

/**
 * Composable content for the password screens or the complete-profile section, selected by
 * [arity].
 */
public class AuthScreenLambda(
    private val onBack: () -> Unit,
    private val navigateTo: (NavItem) -> Unit,
    private val arity: Int,
) : @Composable () -> Unit {
  /**
   * This constructor fixes the selector at 3, so it always takes the else branch and passes
   * onDismiss on as the section's dismiss callback.
   */
  public constructor(
    navigateTo: (NavItem) -> Unit,
    onDismiss: () -> Unit,
  ) : this(onDismiss, navigateTo, 3)

  @Composable
  public override fun invoke() {
    when (arity) {
      0 -> ChangePassword(onBackPressed = onBack, navigateTo = navigateTo)
      1 -> FirstTimeLogin(onBackPressed = onBack, navigateTo = navigateTo)
      2 -> ForgotPassword(onBackPressed = onBack, navigateTo = navigateTo)
      else -> CompleteProfile(navigateTo = navigateTo, onDismiss = onBack)
    }
  }
}
