package app.ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantSurface

/**
 * caseIndex 0 draws MerchantCard, any other value MerchantSurface, with the same arguments.
 */
class CardSurfaceLambda(private val modifier: Modifier, private val shape: Shape, private val containerColor: Long, private val contentColor: Long, private val border: BorderStroke?, private val tonalElevation: Float, private val content: (Composer, Int) -> Unit, private val changedBits: Int, private val defaultBits: Int, private val caseIndex: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when(caseIndex) {
            0 -> {
                // Bit 1 is forced before updating flags, as in the other stored composable calls.
                val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
                MerchantCard(modifier, shape, containerColor, contentColor, border, tonalElevation, content, composer, updateChangedFlags, defaultBits)
            }
            else -> {
                val updateChangedFlags = androidx.compose.runtime.updateChangedFlags(changedBits or 1)
                MerchantSurface(modifier, shape, containerColor, contentColor, border, tonalElevation, content, composer, updateChangedFlags, defaultBits)
            }
        }

    }

}
