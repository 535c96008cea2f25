/*
 * Builds the expandable transaction rows of the dashboard list. DashboardItemContent returns the
 * item lambda for a lazy list. For each index it reads the transaction and that row's collapsed
 * flag from listStates, draws a summary row, and animates a details block open or shut. A click on
 * the row or its arrow flips the flag by replacing the whole list in listStates, and turns the
 * arrow by 180 degrees in coroutineScope. listStates must hold at least as many flags as there are
 * transactions, and every element must be a TransactionsResponseItem or null, or the row throws.
 */
package com.ralnerel.merchants.ui.views.zenvomex.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.ralnerel.merchants.helpers.features.boldAndAccentString
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.helpers.features.formatDate
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content type of the dashboard rows (DashboardActionCallback): every row has the same layout, so
 * each gets the list's default type, null.
 */
class DashboardItemContentType(private val transactions: List<Any?>) : (Int) -> Any? {
    /**
     * Any index gives null, so all rows share one content type and the lazy list may reuse one
     * row's layout for another.
     */
    override fun invoke(index: Int): Any? = null
}

/**
 * One dashboard row (DashboardActionCallback): type, amount and commission, expanding to the
 * reference, completion date and status. listStates holds one flag per row, true while the row is
 * collapsed.
 */
fun DashboardItemContent(
    transactions: List<Any?>,
    listStates: MutableState<List<Boolean>>,
    interactionSource: MutableInteractionSource,
    coroutineScope: CoroutineScope,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = transactions[index] as TransactionsResponseItem?
    val transactionDataVisible = rememberSaveable {
        // Saved arrow angle: 0 for a collapsed row, 180 for an expanded one. rememberSaveable
        // keeps it across recreation, while the Animatable below restarts from it.
        mutableFloatStateOf(if (listStates.value[index]) 0f else 180f)
    }
    val rotation = remember { Animatable(transactionDataVisible.floatValue) }
    // Flip this row's collapsed flag and turn the arrow by half a turn
    val animateRotation = {
        val state = listStates.value.toMutableList()
        state[index] = !listStates.value[index]
        listStates.value = state
        coroutineScope.launch {
            // The target is worked out from the saved angle, not from rotation's current value.
            // From a collapsed start, 0 turns to -180 and -180 is saved; the next click sees -180,
            // turns back to 0 and saves 0.
            if (transactionDataVisible.floatValue != 0f) {
                rotation.animateTo(
                    transactionDataVisible.floatValue + 180f,
                    animationSpec = tween(
                        250,
                        0,
                        LinearEasing,
                    ),
                )
                // animateTo suspends until the turn ends, so the angle is saved only after the
                // animation finishes.
                transactionDataVisible.floatValue = 0f
            } else {
                rotation.animateTo(
                    transactionDataVisible.floatValue - 180f,
                    animationSpec = tween(
                        250,
                        0,
                        LinearEasing,
                    ),
                )
                transactionDataVisible.floatValue = -180f
            }
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top
    ) {
        // Each row starts with a divider, the first one included.
        MerchantHorizontalDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MerchantTheme.colors.lightFFFdark000)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // The whole summary row toggles, with no ripple since indication is null; the
                    // interactionSource comes from the caller.
                    animateRotation()
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(padding8)
        ) {
            // The three columns split the row by weight 0.8 : 0.6 : 0.8 after the padding8 gaps; a
            // missing item shows "Unknown".
            MerchantText(
                modifier = Modifier
                    .weight(.8f)
                    .padding(horizontal = padding8, vertical = padding16),
                text = item?.name ?: "Unknown",
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen400
            )
            // Amounts come in cents: 12345 becomes 123.45 before formatting, and a missing item or
            // amount shows 0.0.
            val amount = (item?.amountInCents ?: 0).div(100.0)
            MerchantText(
                modifier = Modifier.weight(.6f),
                text = "${item?.currency}\n${amount.formatAsCurrency()}",
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.fourteen700
            )
            Row(
                modifier = Modifier
                    .weight(.8f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The commission is in cents as well, e.g. 250 becomes 2.5.
                val commissionFee = (item?.commissionFee ?: 0).div(100.0)
                // Only a status equal to "Success" ignoring case colours the commission green, so
                // "SUCCESS" counts; any other value or a null status gives red.
                val isSuccessful = item?.status.equals(
                    other = "Success",
                    ignoreCase = true
                )
                MerchantText(
                    modifier = Modifier.weight(1f),
                    text = "${item?.currency} ${commissionFee.formatAsCurrency()}",
                    color = if (isSuccessful) MerchantTheme.colors.green439 else red500,
                    style = MerchantTheme.typography.fourteen700
                )
                // The arrow turns with the animated angle, and tapping it runs the same toggle as
                // the row.
                MerchantVector(
                    modifier = Modifier
                        .padding(horizontal = padding8)
                        .rotate(rotation.value),
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    tint = MerchantTheme.colors.dark000lightFFF,
                    onClick = { animateRotation() }
                )
            }
        }
        // Details show while the row's flag is false. They slide and expand down from the top,
        // fading in from 30 percent opacity, and slide, shrink and fade out on collapse.
        AnimatedVisibility(
            modifier = Modifier.padding(horizontal = padding8),
            visible = !listStates.value[index],
            enter = slideInVertically() + expandVertically(expandFrom = Alignment.Top) + fadeIn(
                initialAlpha = 0.3f
            ),
            exit = slideOutVertically() + shrinkVertically() + fadeOut()
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top
            ) {
                // The second argument repeats the label at the start of the full text; it is the
                // part passed to boldAnnotatedString as the bold text.
                MerchantText(
                    modifier = Modifier.padding(top = padding8),
                    text = boldAnnotatedString("Reference: ${item?.paymentReference}", "Reference:"),
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.fourteen400
                )
                // A null completion date is passed to formatDate as an empty string.
                MerchantText(
                    text = boldAnnotatedString(
                        fullText = "Completion Date: ${formatDate(item?.transactionCompletedDate.orEmpty())}",
                        boldText = "Completion Date:"
                    ),
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.fourteen400
                )
                val isSuccessful = item?.status.equals(
                    other = "Success",
                    ignoreCase = true
                )
                // The accent text is the status itself, so it always occurs in the full text: a
                // status of "Failed" gives "Status: Failed" with "Failed" in red, and a null
                // status prints "null" in both.
                MerchantText(
                    modifier = Modifier.padding(bottom = padding8),
                    text = boldAndAccentString(
                        fullText = "Status: ${item?.status}",
                        accentText = item?.status.toString(),
                        color = if (isSuccessful) MerchantTheme.colors.green439 else red500
                    ),
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.fourteen700
                )
            }
        }
    }
}
