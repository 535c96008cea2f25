/*
 * Turns a WalletsViewModel and an integer type into a no-argument action, so each add-wallet step
 * can be given a callback.
 */
package app.wallets.callbacks

import com.ralnerel.merchants.enums.AddWalletStep
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode

class WalletAddActions(private val viewModel: WalletsViewModel, private val type: Int) : () -> Unit {

    override fun invoke() {
        // Types 0 and 3 both call addWallet, 1 only closes the step, and 2 resends the OTP. Any
        // other value, such as 4 after verification, closes the step and confirms with a toast.
        when (type) {
            0 -> viewModel.addWallet()
            1 -> viewModel.addWalletStep.value = AddWalletStep.NONE
            2 -> viewModel.resendOtp()
            3 -> viewModel.addWallet()
            else -> {
                viewModel.addWalletStep.value = AddWalletStep.NONE
                ToastUtil.show(
                    "Success",
                    "Successfully added ${mobileNumberWithDialCode(viewModel.userMobile.value)} to your wallet.",
                    MessageType.Success
                )
            }
        }
    }
}
