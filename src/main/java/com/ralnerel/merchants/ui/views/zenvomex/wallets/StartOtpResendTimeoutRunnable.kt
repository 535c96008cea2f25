/*
 * Re-enables OTP resend requests on the given view model when run.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

class StartOtpResendTimeoutRunnable(
    private val viewModel: WalletsViewModel,
) : Runnable {
    override fun run() {
        viewModel.canRequestOtpResend.value = true
    }
}
