/*
 * Holds the arguments for one of two composables and calls that composable when invoked. Each
 * secondary constructor fixes caseIndex and fills the two shared Any? slots with the types its
 * branch casts to, so objects built through them pass the casts.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralnerel.merchants.enums.MessageType

/**
 * caseIndex 0 draws RalnerelMessage, otherwise MediaBlock; the two Any? fields are cast for that
 * case.
 */
internal class MessageMediaLambda(private val modifierOrMessage: Any?, private val messageTypeOrIcon: Any?, private val title: String, private val onAction: () -> Unit, private val changedBits: Int, private val defaultBits: Int, private val caseIndex: Int): @Composable () -> Unit {
        @Composable
        override fun invoke() {
        when(caseIndex) {
            0 -> {
                // A null message is drawn as empty text, since the constructor accepts String?.
                com.ralnerel.merchants.ui.components.RalnerelMessage(title, (modifierOrMessage as String?) ?: "", messageTypeOrIcon as MessageType, onAction)
            }
            else -> {
                // This branch needs a Modifier in the first slot and an ImageVector in the second.
                // Other values given through the primary constructor throw ClassCastException
                // here.
                com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.MediaBlock(modifierOrMessage as Modifier, messageTypeOrIcon as ImageVector, title, onAction)
            }
        }

        }

    /**
     * Sets caseIndex 0, with the message in the first slot and the MessageType in the second,
     * matching the casts in case 0.
     */
    constructor(title: String, message: String?, messageType: MessageType, onAction: () -> Unit, changedBits: Int, defaultBits: Int): this(modifierOrMessage = message, messageTypeOrIcon = messageType, title = title, onAction = onAction, changedBits = changedBits, defaultBits = defaultBits, caseIndex = 0)

    /**
     * Sets caseIndex 1, with the Modifier first and the ImageVector second, in the order
     * MediaBlock takes them.
     */
    constructor(modifier: Modifier, icon: ImageVector, title: String, onAction: () -> Unit, changedBits: Int, defaultBits: Int): this(modifierOrMessage = modifier, messageTypeOrIcon = icon, title = title, onAction = onAction, changedBits = changedBits, defaultBits = defaultBits, caseIndex = 1)

}
