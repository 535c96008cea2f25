/*
 * Holds the filter screen's state holders and change callback. This lets the Filters composable be
 * passed around as a parameterless object and drawn later by calling it.
 */
package app.zenvomex.callbacks

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.Filters

class FiltersComposableLambda(
    private val paddingValues: PaddingValues,
    private val filterCount: MutableIntState,
    private val filterValues: MutableState<FilterValues>,
    private val dateRangeError: MutableState<Pair<Boolean, String>>,
    private val isLoading: MutableState<Boolean>,
    private val onChange: (Boolean) -> Unit,
) {
    /**
     * This must be called from composition. It forwards every argument to Filters unchanged, in
     * constructor order.
     */
    @Composable
    operator fun invoke() = Filters(
        paddingValues,
        filterCount,
        filterValues,
        dateRangeError,
        isLoading,
        onChange
    )
}
