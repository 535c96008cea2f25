/*
 * A composable function object that, when invoked, renders one of six views chosen by the
 * operation code fixed at construction, handing each the same param1 callback.
 */
package app.ui.callbacks2

import androidx.compose.runtime.Composable
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUp
import com.ralnerel.merchants.ui.views.zenvomex.wallets.Wallets
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.AddWalletButton
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.NoWallet
import com.ralnerel.merchants.ui.views.environment.EnvBadge
import com.ralnerel.merchants.ui.views.services.ContactUs

class NavigationLambda(
    private val param1: () -> Unit,
    private val param2: Int,
    private val operation: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Codes 0 to 4 each select their own view; any other value, including a negative one,
        // falls through to ContactUs.
        when (operation) {
            0 -> {
                TopUp(param1)
            }

            1 -> {
                Wallets(param1)
            }

            2 -> {
                AddWalletButton(param1)
            }

            3 -> {
                NoWallet(param1)
            }
            
            4 -> {
                EnvBadge(param1)
            }
            
            else -> {
                ContactUs(param1)
            }
        }
    }
}
