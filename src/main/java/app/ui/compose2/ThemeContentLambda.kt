package app.ui.compose2

import androidx.compose.runtime.Composable
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.theme.RalnerelMerchantTheme
import com.ralnerel.merchants.ui.views.home.sections.Services

/**
 * Composable content that shows either [RalnerelMerchantTheme] around the given content or the
 * [Services] section, depending on the constructor used.
 */
public class ThemeContentLambda private constructor(
    private val arity: Int,
    private val flag: Boolean,
    private val content: Any,
) : @Composable () -> Unit {
  /**
   * Arity 0 marks the content slot as a composable lambda, so invoke casts it back to that type.
   */
  public constructor(darkTheme: Boolean, content: @Composable () -> Unit) : this(0, darkTheme,
      content)

  /**
   * Arity 1 stores the navigation callback in the content slot and reuses flag for innerPadding.
   */
  public constructor(navigateTo: (NavItem) -> Unit, innerPadding: Boolean) : this(1, innerPadding,
      navigateTo)

  @Composable
  public override fun invoke() {
    // Any arity other than 0 falls through to Services, so only the two constructors keep the
    // casts valid.
    when (arity) {
      0 -> RalnerelMerchantTheme(flag, content = content as @Composable () -> Unit)
      else -> Services(navigateTo = content as (NavItem) -> Unit, flag)
    }
  }
}
