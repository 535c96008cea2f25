/*
 * Holds a drop-down's arguments so the composable lambda can later call MerchantDropDown with
 * them. Arguments are passed by position, so their order in invoke must match MerchantDropDown's
 * parameter list. The state holders are handed on as the same objects, so anything the drop-down
 * writes to them is seen by the caller.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.ui.components.fields.MerchantDropDown

class MerchantDropDownContent(
    val label: String,
    val modifier: Modifier,
    val hint: String,
    val options: ArrayList<DropDownItem>,
    val itemContent: @Composable (DropDownItem) -> Unit,
    val expanded: MutableState<Pair<Boolean, String>>,
    val selection: MutableState<Boolean>,
    val enabled: Boolean,
    val onItemSelected: (DropDownItem) -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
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
        )
    }
}
