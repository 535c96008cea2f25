/*
 * Captures an OTP text state and enabled flag so the composable lambda can render OtpField with
 * them.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.ui.components.fields.OtpField

class OtpFieldContent(
    val value: MutableState<String>,
    val enabled: Boolean,
    val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OtpField(value, enabled)
    }
}
