/*
 * Date-picker callback that writes a start and end value, either possibly null, into the range
 * states inside the current FilterValues.
 */
package app.zenvomex.callbacks

import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.FilterValues

class DateRangeSetter(private val filterValues: MutableState<FilterValues>) :
    (Long?, Long?) -> Unit {

    override fun invoke(dateStart: Long?, dateEnd: Long?) {
        filterValues.value.dateStartRange.value = dateStart
        filterValues.value.dateEndRange.value = dateEnd
    }
}
