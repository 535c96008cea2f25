package app.register

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.views.auth.register.RegistrationOption

/**
 * Restart lambda for one registration option; rebuilds the call with the captured arguments on
 * recomposition.
 */
class RegistrationOptionsContent(
    private val selectedOption: Int,
    private val optionIndex: Int,
    private val enabled: Boolean,
    private val text: String,
    private val modifier: Modifier,
    private val onPress: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The restarted call is forced by or-ing 1 into the changed flags.
        RegistrationOption(
            selectedOption,
            optionIndex,
            enabled,
            text,
            modifier,
            onPress,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }
}
