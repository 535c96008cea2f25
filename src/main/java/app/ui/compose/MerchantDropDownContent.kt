package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.ui.components.fields.MerchantDropDown

/**
 * Restartable group lambda that re-invokes MerchantDropDown with the captured arguments when
 * Compose recomposes this scope.
 */
class MerchantDropDownContent(
    val label: String,
    val modifier: Modifier,
    val hint: String,
    val options: ArrayList<DropDownItem>,
    val itemContent: (DropDownItem, Composer, Int) -> Unit,
    val expanded: MutableState<Boolean>,
    val selection: MutableState<DropDownItem?>,
    val enabled: Boolean,
    val onItemSelected: (DropDownItem) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        MerchantDropDown(
            label,
            modifier,
            hint,
            options,
            itemContent,
            expanded,
            selection,
            enabled,
            onItemSelected,
            composer,
            updateChangedFlags(changedFlags or 1),
            defaultFlags,
        )
    }
}
