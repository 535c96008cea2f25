package app.ui.actions2

import com.ralnerel.merchants.enums.NavItem

/**
 * Invokes the stored callback with a fixed argument chosen by [arity]: a navigation target,
 * `true`, or `null`.
 */
public class NavigateAction(
    private val arity: Int,
    private val navigateTo: (Nothing) -> Unit,
) : Function0<Unit> {
  public override fun invoke() {
    // The stored callback's real parameter type must match the argument chosen here, or the call
    // fails at runtime.
    when (arity) {
      0 -> (navigateTo as (NavItem) -> Unit)(NavItem.Home)
      1 -> (navigateTo as (Boolean) -> Unit)(true)
      2 -> (navigateTo as (NavItem) -> Unit)(NavItem.ForgotPassword)
      // Arities 3 and 4 behave identically, both passing null.
      3 -> (navigateTo as (Any?) -> Unit)(null)
      4 -> (navigateTo as (Any?) -> Unit)(null)
      else -> (navigateTo as (NavItem) -> Unit)(NavItem.TopUp)
    }
  }
}
