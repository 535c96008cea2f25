/*
 * Serves as one callback object for two jobs chosen by type. With 0 it fills a lazy list scope
 * with the dashboard's grouped transactions. With any other value it stores a refresh token and
 * asks a login view model to refresh the session. The three Any fields are cast to different types
 * in each branch, so the caller must pass values that match the chosen type, or a cast fails when
 * the value is used.
 */
package app.ui.callbacks

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.ui.views.zenvomex.dashboard.DashboardItemContent
import com.ralnerel.merchants.ui.views.zenvomex.dashboard.DashboardItemContentType
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import com.ralnerel.merchants.utils.Preferences
import kotlinx.coroutines.CoroutineScope

internal class DashboardActionCallback(
    private val data: Any,
    private val visible: Any,
    private val listState: Any,
    private val coroutineScope: CoroutineScope,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            // Fills the dashboard list with all grouped transactions
            0 -> {
                p1 as LazyListScope
                val transactionsState = data as MutableState<Map<String, List<Any?>>>
                val transactionNotCollapsed = visible as MutableState<List<Boolean>>
                val interactionSource = listState as MutableInteractionSource
                // Joins each group's list into one flat list in the map's iteration order; for
                // example groups {A: [t1, t2], B: [t3]} give [t1, t2, t3] and three items, and an
                // empty map gives zero items.
                val transactions = transactionsState.value.values.flatten().toList()
                // Keys are null, so items are identified by position; the same flat list feeds
                // both the content type and the content lambdas so their indexes line up.
                p1.items(
                    count = transactions.size,
                    key = null,
                    contentType = DashboardItemContentType(transactions),
                    itemContent = DashboardItemContent(
                        transactions,
                        transactionNotCollapsed,
                        interactionSource,
                        coroutineScope
                    )
                )
            }

            // Stores the new refresh token and refreshes the session
            else -> {
                p1 as String
                val context = data as Context
                val viewModel = visible as LoginViewModel
                val navigateTo = listState as (NavItem) -> Unit
                // The token is written to the REFRESH preference store before refresh is called
                // with that same token.
                val dataStore = Preferences.customPreference(context, "REFRESH")
                Preferences.setRefreshToken(dataStore, p1)
                viewModel.refresh(
                    context,
                    navigateTo,
                    p1,
                    coroutineScope
                )
            }
        }
    }
}
