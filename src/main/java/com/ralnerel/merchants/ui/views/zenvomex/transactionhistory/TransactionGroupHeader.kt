/*
 * Draws the tappable header of one transaction group: a divider, the group key, the group's total
 * amount in GHS, and an arrow whose rotation follows an Animatable. The arrow angle lives in a
 * saveable float state created from a StateInitializer factory for the given expandedState and
 * index. The Animatable starts from that saved angle. Tapping the row or the arrow runs a
 * TransactionRowToggle built from the same expandedState, coroutine scope, index, state and
 * Animatable.
 */
package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import app.ui.upload.StateInitializer
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
@Composable
fun LazyItemScope.TransactionGroupHeader(
    expandedState: MutableState<List<Boolean>>,
    index: Int,
    mutableInteractionSource: MutableInteractionSource,
    coroutineScope: CoroutineScope,
    entry: Map.Entry<String, List<TransactionsResponseItem?>>,
) {
    // Keyed on expandedState and index, so a new factory is built whenever either of them changes.
    val initRotation = remember(expandedState, index) {
        StateInitializer(expandedState, index, 4) as () -> MutableFloatState
    }
    // The factory runs only when no saved value exists, so a restored angle wins over a freshly
    // initialised one.
    val state = rememberSaveable(init = initRotation)
    // Created once without keys, so later writes to state do not reset it and it moves only
    // through animations.
    val animatable = remember { Animatable(state.floatValue) }
    Column {
        MerchantHorizontalDivider()
        Row(
            modifier = Modifier
                .background(MerchantTheme.colors.lightFFFdark000)
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    onClick = TransactionRowToggle(expandedState, coroutineScope, index, state, animatable),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val key = entry.key
            MerchantText(
                Modifier.weight(1.0f).padding(
                    horizontal = padding8,
                    vertical = padding16
                ),
                key,
                MerchantTheme.colors.dark000lightFFF,
                MerchantTheme.typography.fourteen700,
            )
            // Null items and null amounts count as zero; for example 1250, null and 300 give 1550
            // cents, which is passed on as 15.5.
            var total = 0
            for (next in entry.value) {
                total += next?.amountInCents ?: 0
            }
            MerchantText(
                Modifier.padding(horizontal = padding8),
                boldAnnotatedString("GHS " + formatAsCurrency(total / 100.0), "GHS "),
                MerchantTheme.colors.dark000lightFFF,
                MerchantTheme.typography.fourteen400,
            )
            MerchantVector(
                modifier = Modifier.padding(end = padding4).rotate(animatable.value),
                imageVector = Icons.Outlined.KeyboardArrowUp,
                tint = MerchantTheme.colors.dark000lightFFF,
                onClick = TransactionRowToggle(expandedState, coroutineScope, index, state, animatable),
            )
        }
    }
}
