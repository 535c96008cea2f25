/*
 * Holds the arguments for one of three composables, chosen by caseIndex when invoked: 0 is
 * AppBarTitle, 1 is ErrorMessage and any other value is MerchantImage. The two Any? slots change
 * role per case and are cast on use, so their values must match the branch.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.components.MerchantImage

class MixedComponentLambda(private val textOrMessage: Any?, private val intArg: Int, private val modifierOrAction: Any?, private val changedBits: Int, private val defaultBits: Int, private val caseIndex: Int): @Composable () -> Unit {


    @Composable
    override fun invoke() {
         when(caseIndex) {
             0 -> {
                 @Suppress("UNCHECKED_CAST")
                 com.ralnerel.merchants.ui.components.AppBarTitle(textOrMessage as String, intArg, modifierOrAction as () -> Unit)
             }
             1 -> {
                 com.ralnerel.merchants.ui.components.ErrorMessage(modifierOrAction as Modifier, intArg, textOrMessage as String)
             }
             else -> {
                 // In this branch textOrMessage must hold the Modifier, and modifierOrAction must
                 // hold an Int or null.
                 MerchantImage(textOrMessage as Modifier, intArg, modifierOrAction as Int?)
             }
         }

    }

    /**
     * Only case 1 has a secondary constructor. It puts the Modifier in modifierOrAction and the
     * String in textOrMessage, as the casts in ErrorMessage's branch expect.
     */
    constructor(modifierOrAction: Modifier, intArg: Int, textOrMessage: String, changedBits: Int, defaultBits: Int): this(textOrMessage = textOrMessage, intArg = intArg, modifierOrAction = modifierOrAction, changedBits = changedBits, defaultBits = defaultBits, caseIndex = 1)

}
