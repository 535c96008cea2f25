package app.ui.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Stored LegalDoc call; it has no default-bits argument, only the changed flags.
 */
class LegalDocLambda(private val showPrompt: MutableState<Boolean>, private val docUrl: String, private val title: String, private val requiresAccept: Boolean, private val onAccept: () -> Unit, private val changedBits: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 1 is forced on the stored bits, as in the other lambdas.
        val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
        com.ralnerel.merchants.ui.components.LegalDoc(showPrompt, docUrl, title, requiresAccept, onAccept, composer, updateChangedFlags)
    }
}
