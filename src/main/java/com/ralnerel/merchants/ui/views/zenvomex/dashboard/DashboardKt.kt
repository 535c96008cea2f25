/*
 * Builds a full-screen merchant dashboard in Jetpack Compose: it reads the transaction store,
 * keeps the successful entries, and shows their total commission above a scrollable transaction
 * list. DashBoard derives all of its state inside remember blocks: the raw transaction map, the
 * filtered success list, the rounded commission total and one Boolean per row. The map, the
 * Boolean list, an interaction source and a coroutine scope go to DashboardActionCallback, which
 * supplies the LazyColumn's content, so that callback and this screen hold the same state objects.
 * The caller handles closing through onClose.
 */
@file:JvmName("DashboardKt")

package com.ralnerel.merchants.ui.views.zenvomex.dashboard

import app.ui.callbacks.DashboardActionCallback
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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.ralnerel.merchants.helpers.features.boldAndAccentString
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.helpers.features.formatAsCurrency
import com.ralnerel.merchants.helpers.features.formatDate
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.dark606
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.views.home.sections.NoTransactions
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * The caller decides what closing does; with the default empty lambda the close icon does nothing.
 */
@Composable
fun DashBoard(onClose: () -> Unit = {}) {

    // Only the top system-bar side is kept, so both paddings below that read it get the status-bar
    // height.
    val windowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    val paymentRequestsListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    // remember runs its initializer once while this composable stays in composition, so the map
    // reflects the store at first composition. The success list, total and flags below are
    // computed once from that same snapshot.
    val transactions = remember { mutableStateOf(IData.transactionStore.transactions) }

    val successfulTransactions = remember {
        mutableStateOf(
            transactions.value.values.flatten().filter {
                // Kotlin's String?.equals extension returns false for a null receiver, so null
                // entries and entries without a status are dropped, while "SUCCESS" or "success"
                // are kept.
                it?.status.equals(
                    other = "Success",
                    ignoreCase = true
                )
            }
        )
    }

    // The Double passes through BigDecimal(Double), which keeps its full binary expansion: 0.01
    // becomes 0.01000000000000000020816…. setScale(2, HALF_EVEN) brings that back to 0.01 before
    // display.
    val totalCommissionEarned = remember {
        mutableStateOf(
            BigDecimal(
                successfulTransactions.value.sumOf {
                    // Missing entries or fees count as zero. The sum is then divided by 100.0, so
                    // fees are read as hundredths of the shown amount: fees 150 and 275 sum to 425
                    // and display as 4.25.
                    it?.commissionFee ?: 0
                } / 100.0,
            ).setScale(
                2,
                RoundingMode.HALF_EVEN,
            )
        )
    }

    // One collapsed flag per transaction row
    val listStates = remember {
        // The size comes from every flattened transaction, not only the successful ones, so index
        // i lines up with the i-th entry in flatten order. An empty store yields an empty list,
        // and every flag starts as true.
        mutableStateOf(MutableList(transactions.value.values.flatten().size) { true })
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Modifier order matters here. The first background fills the whole screen. The bottom
        // padding then leaves a strip, as tall as the status bar, in that colour. Green is painted
        // over the rest, and the top padding pushes content below the status bar while the green
        // still shows behind it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MerchantTheme.colors.lightFFFdark000)
                .padding(bottom = windowInsets.calculateTopPadding())
                .background(color = MerchantTheme.colors.green439)
                .padding(top = windowInsets.calculateTopPadding()),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the icon only forwards to onClose; this screen keeps no state about
                // being closed.
                MerchantVector(
                    imageVector = Icons.Outlined.Close,
                    tint = lightFFF,
                    onClick = { onClose() }
                )

                MerchantText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = padding8),
                    text = "Dashboard",
                    color = lightFFF,
                    style = MerchantTheme.typography.sixteen700
                )
            }

            // weight(1f) gives this rounded card all the height left under the title row. That
            // gives the nested LazyColumn a bounded height to scroll within.
            Column(
                modifier = Modifier
                    .padding(top = padding8)
                    .fillMaxWidth()
                    .background(
                        color = MerchantTheme.colors.lightFFFdark000,
                        shape = halfShapes.medium
                    )
                    .padding(vertical = padding8)
                    .weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                MerchantText(
                    modifier = Modifier.padding(horizontal = padding8, vertical = padding16),
                    text = "Merchant Dashboard",
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.twentyFour700
                )
                // Only an empty map shows NoTransactions. A map whose lists are all empty still
                // shows the total, which is 0.00, and the column headers.
                if (transactions.value.isEmpty()) {
                    NoTransactions()
                } else {
                    Column(
                        modifier = Modifier.padding(
                            start = padding8,
                            end = padding8,
                            bottom = padding16
                        ),
                        verticalArrangement = Arrangement.Top
                    ) {
                        MerchantText(
                            text = "Total Commission Earned",
                            color = MerchantTheme.colors.dark000lightFFF,
                            style = MerchantTheme.typography.fourteen400
                        )
                        // The currency label is fixed as GHS; formatAsCurrency only formats the
                        // rounded number.
                        MerchantText(
                            text = "GHS ${totalCommissionEarned.value.formatAsCurrency()}",
                            color = MerchantTheme.colors.green439,
                            style = MerchantTheme.typography.twentyFour700
                        )
                    }
                    Row(
                        modifier = Modifier.padding(
                            start = padding8,
                            end = padding8,
                            bottom = padding8
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(padding8)
                    ) {
                        // The three header labels split the row width in the ratio 0.8 : 0.6 :
                        // 0.8, after the padding8 gaps between them.
                        MerchantText(
                            modifier = Modifier.weight(.8f),
                            text = "Type",
                            color = dark606,
                            style = MerchantTheme.typography.fourteen400
                        )
                        MerchantText(
                            modifier = Modifier.weight(.6f),
                            text = "Amount",
                            color = dark606,
                            style = MerchantTheme.typography.fourteen400
                        )
                        MerchantText(
                            modifier = Modifier.weight(.8f),
                            text = "Commission",
                            color = dark606,
                            style = MerchantTheme.typography.fourteen400
                        )
                    }
                    // weight(1f) lets the list fill the space under the headers.
                    // paymentRequestsListState keeps its scroll position across recompositions.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .background(MerchantTheme.colors.lightF2Fdark333),
                        state = paymentRequestsListState,
                        content = DashboardActionCallback(transactions, listStates, interactionSource, coroutineScope, 0)
                    )
                }
            }
        }
    }
}
