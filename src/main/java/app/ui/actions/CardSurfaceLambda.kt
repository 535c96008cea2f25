/*
 * Defers a call to MerchantCard or MerchantSurface until the lambda is invoked in composition.
 * Both receive the same arguments. The Long colours are rebuilt as Color and the Float elevation
 * as Dp.
 */
package app.ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantSurface

class CardSurfaceLambda(private val modifier: Modifier, private val shape: Shape, private val containerColor: Long, private val contentColor: Long, private val border: BorderStroke?, private val tonalElevation: Float, private val content: @Composable () -> Unit, private val changedBits: Int, private val defaultBits: Int, private val caseIndex: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 is matched, so 1, -1 or any other index draws a MerchantSurface.
        when(caseIndex) {
            0 -> {
                // Color(Long.toULong()) keeps the bit pattern, so each Long must already hold a
                // packed Color value rather than a plain ARGB int.
                MerchantCard(modifier, shape, Color(containerColor.toULong()), Color(contentColor.toULong()), border, Dp(tonalElevation), content)
            }
            else -> {
                MerchantSurface(modifier, shape, Color(containerColor.toULong()), Color(contentColor.toULong()), border, Dp(tonalElevation), content)
            }
        }

    }

}
