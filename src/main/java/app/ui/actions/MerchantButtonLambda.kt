package app.ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * MerchantButton takes two changed-flag words; only the first gets bit 1 forced.
 */
class MerchantButtonLambda(private val onClick: () -> Unit, private val modifier: Modifier, private val enabled: Boolean, private val shape: Shape, private val border: BorderStroke?, private val containerColor: Long, private val contentColor: Long, private val disabledContainerColor: Long, private val disabledContentColor: Long, private val variant: Int, private val labelColors: Pair<*, *>?, private val loading: Boolean?, private val elevation: ButtonElevation?, private val changedBits: Int, private val changedBits1: Int, private val defaultBits: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
        // The second word is passed through without forcing bit 1.
        val updateChangedFlags1 = androidx.compose.runtime.updateChangedFlags(changedBits1)
        com.ralnerel.merchants.ui.components.MerchantButton(onClick, modifier, enabled, shape, border, containerColor, contentColor, disabledContainerColor, disabledContentColor, variant, labelColors, loading, elevation, composer, updateChangedFlags, updateChangedFlags1, defaultBits)
    }
}
