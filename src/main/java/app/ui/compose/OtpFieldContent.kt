package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import com.ralnerel.merchants.ui.components.fields.OtpField

class OtpFieldContent(
    val value: MutableState<String>,
    val enabled: Boolean,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Setting the low bit forces OtpField to re-check its parameters on every recomposition of
        // this scope.
        OtpField(value, enabled, composer, updateChangedFlags(changedFlags or 1))
    }
}
