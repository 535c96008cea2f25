package app.ui.callbacks2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUp
import com.ralnerel.merchants.ui.views.zenvomex.wallets.Wallets
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.AddWalletButton
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.NoWallet
import com.ralnerel.merchants.ui.views.environment.EnvBadge
import com.ralnerel.merchants.ui.views.services.ContactUs

/**
 * Restart lambda for six composables that each take one () -> Unit. operation picks which one, and
 * any value outside 0..4 gives ContactUs.
 */
class NavigationLambda(
    private val param1: () -> Unit,
    private val param2: Int,
    private val operation: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p1: Int) {
        when (operation) {
            0 -> {
                // param2 holds the caller's changed flags. OR-ing in 1 forces the restarted call
                // to run rather than skip.
                TopUp(param1, composer, updateChangedFlags(param2 or 1))
            }

            1 -> {
                Wallets(param1, composer, updateChangedFlags(param2 or 1))
            }

            2 -> {
                AddWalletButton(param1, composer, updateChangedFlags(param2 or 1))
            }

            3 -> {
                NoWallet(param1, composer, updateChangedFlags(param2 or 1))
            }
            
            4 -> {
                EnvBadge(param1, composer, updateChangedFlags(param2 or 1))
            }
            
            else -> {
                ContactUs(param1, composer, updateChangedFlags(param2 or 1))
            }
        }
    }
}
