// ColumnScopeInstance is internal to compose foundation
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ralnerel.merchants.ui.views.zenvomex.transactionhistory

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import kotlinx.coroutines.CoroutineScope

/**
 * Builds list content: when invoked with a LazyListScope, it adds two items per transaction group,
 * a clickable header and a collapsible block holding that group's transactions.
 */
class TransactionHistoryLambda (
    private val transactions: MutableState<Map<String, List<TransactionsResponseItem>>>,
    private val transactionNotCollapsed: MutableState<List<Boolean>>,
    private val interactionSource: MutableInteractionSource,
    private val scope: CoroutineScope,
    private val transactionDetails: MutableState<TransactionsResponseItem?>,
    private val isDetailsVisible: MutableState<Boolean>
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The entry's position in the map doubles as its index into transactionNotCollapsed, so
        // that list needs one flag per group. For example, three groups need three flags, and the
        // third group reads index 2. A shorter list throws when the group at the missing index is
        // composed.
        transactions.value.entries.forEachIndexed { index, entry ->
            scope.item {
                // The label is required because the invoke parameter named scope shadows the
                // field, so the header gets the coroutine scope and not the LazyListScope.
                TransactionGroupHeader(
                    transactionNotCollapsed,
                    index,
                    interactionSource,
                    this@TransactionHistoryLambda.scope,
                    entry
                )
            }

            // details of each entry expand below its row
            scope.item {
                // AnimatedVisibility here is a ColumnScope extension, so it is called through
                // ColumnScopeInstance. On enter, the block slides and expands downward from the
                // top while fading in from 0.3 alpha. On exit, it slides, shrinks and fades out.
                ColumnScopeInstance.AnimatedVisibility(
                    visible = transactionNotCollapsed.value[index],
                    modifier = Modifier.padding(horizontal = padding8),
                    enter = slideInVertically() + expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
                    exit = slideOutVertically() + shrinkVertically() + fadeOut()
                ) {
                    // Gets the same entry as the row above it, so the items always match their
                    // header.
                    TransactionGroupItems(entry, isDetailsVisible, transactionDetails)
                }
            }
        }
    }}
