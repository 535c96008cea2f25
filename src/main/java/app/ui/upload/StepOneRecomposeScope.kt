package app.ui.upload

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.StepOne
import com.ralnerel.merchants.ui.views.zenvomex.wallets.Wallet
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.ui.views.drawer.DrawerItem

// Casts to whatever parameter type the called composable expects.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T

/**
 * Restart lambda that calls one of three composables chosen by operation. param1..param3 are its
 * arguments; param4 held the caller's changed flags, which the composable call now tracks itself.
 */
class StepOneRecomposeScope(
    private val param1: Any?,
    private val param2: Any?,
    private val param3: Any?,
    private val param4: Int,
    private val operation: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (operation) {
            0 -> {
                    val downloadAgreementForm = param3 as () -> Unit
                StepOne(
                        param1.uncheckedCast(),
                        param2.uncheckedCast(),
                        downloadAgreementForm
                )
            }
            
            1 -> {
                Wallet(
                        param1 as GetWalletResponseItem,
                        param2 as WalletsViewModel,
                        param3 as MutableState<Boolean>
                )
            }
            
            else -> {
                // Any operation other than 0 or 1 lands here. Arguments of the wrong type fail at
                // these casts with ClassCastException.
                DrawerItem(
                        param1 as NavItem,
                        param2.uncheckedCast(),
                        param3 as DrawerState
                )
            }

        }
    }
}
