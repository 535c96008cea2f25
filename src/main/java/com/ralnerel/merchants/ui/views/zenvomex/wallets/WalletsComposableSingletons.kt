/*
 * Holds two composable lambdas as single shared instances. The first draws a WalletHolder for any
 * lazy-list index. The second draws a shimmering placeholder row laid out like a wallet entry.
 * WalletsListContent passes lambda1 as the item content for the five rows it adds while loading.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.ui.components.shimmer
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes

object WalletsComposableSingletons {
    /**
     * Ignores the item index, so every row it fills draws the same WalletHolder.
     */
    @JvmField
    val lambda1: @Composable LazyItemScope.(Int) -> Unit =
        { _ ->
            WalletHolder()
        }

    /**
     * The placeholder row holds a 60 dp square, a 30 dp tall bar and a 20 dp square, centred
     * vertically, all using the same shimmer arguments and small shape.
     */
    @JvmField
    val lambda2: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier.padding(padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(
                    modifier =
                        Modifier
                            .size(60.dp)
                            .background(
                                shimmer(true, 1300f),
                                shapes.small,
                            ),
                )
                // weight(1f) gives this bar all the row width left after the two fixed squares and
                // its own horizontal padding.
                Spacer(
                    modifier =
                        Modifier
                            .padding(horizontal = padding8)
                            .height(30.dp)
                            .weight(1f)
                            .background(
                                shimmer(true, 1300f),
                                shapes.small,
                            ),
                )
                Spacer(
                    modifier =
                        Modifier
                            .size(20.dp)
                            .background(
                                shimmer(true, 1300f),
                                shapes.small,
                            ),
                )
            }
        }
}
