/*
 * Captures every argument of a MerchantButton call and replays it when invoked in composition. The
 * four colours are stored as Long and turned back into Color, with containerColor going to
 * backgroundColor and contentColor to textColor. The icon pair is cast and defaulted before the
 * call.
 */
package app.ui.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Stored MerchantButton call; the packed colour longs are passed on as colours.
 */
class MerchantButtonLambda(private val onClick: () -> Unit, private val modifier: Modifier, private val enabled: Boolean, private val shape: Shape, private val border: BorderStroke?, private val containerColor: Long, private val contentColor: Long, private val disabledContainerColor: Long, private val disabledContentColor: Long, private val text: Int, private val icon: Pair<*, *>?, private val loading: Boolean?, private val elevation: ButtonElevation?, private val changedBits: Int, private val changedBits1: Int, private val defaultBits: Int): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Generics are erased, so this cast only checks that icon is a Pair, not its element
        // types. A null icon becomes Pair(null, null), so MerchantButton never receives a null
        // pair.
        @Suppress("UNCHECKED_CAST")
        com.ralnerel.merchants.ui.components.MerchantButton(onClick = onClick, modifier = modifier, enabled = enabled, shape = shape, border = border, backgroundColor = Color(containerColor.toULong()), textColor = Color(contentColor.toULong()), disabledContainerColor = Color(disabledContainerColor.toULong()), disabledContentColor = Color(disabledContentColor.toULong()), text = text, icon = icon as Pair<ImageVector?, Color?>? ?: Pair(null, null), loading = loading, elevation = elevation)
    }
}
