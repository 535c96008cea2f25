/*
 * Replays a stored LegalDoc call in composition. showPrompt is passed as the MutableState itself,
 * not as a snapshot of its value.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class LegalDocLambda(private val showPrompt: MutableState<Boolean>, private val docUrl: String, private val title: String, private val requiresAccept: Boolean, private val onAccept: () -> Unit, private val changedBits: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        com.ralnerel.merchants.ui.components.LegalDoc(showPrompt, docUrl, title, requiresAccept, onAccept)
    }
}
