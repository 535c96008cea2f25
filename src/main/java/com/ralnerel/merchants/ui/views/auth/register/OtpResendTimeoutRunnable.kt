/*
 * When run, marks the view model's OTP resend as allowed again.
 */
package com.ralnerel.merchants.ui.views.auth.register

class OtpResendTimeoutRunnable(private val viewModel: RegisterViewModel) : Runnable {
    override fun run() {
        viewModel.canRequestOtpResend.value = true
    }
}
