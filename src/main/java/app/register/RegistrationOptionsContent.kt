/*
 * Composable wrapper that holds the arguments for one registration option and renders
 * RegistrationOption with them when invoked; changedFlags and defaultFlags are stored but not
 * passed on.
 */
package app.register

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.views.auth.register.RegistrationOption

class RegistrationOptionsContent(
    private val selectedOption: Int,
    private val optionIndex: Int,
    private val enabled: Boolean,
    private val text: String,
    private val modifier: Modifier,
    private val onPress: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The six forwarded values go in the same order as the constructor declares them.
        RegistrationOption(
            selectedOption,
            optionIndex,
            enabled,
            text,
            modifier,
            onPress
        )
    }
}
