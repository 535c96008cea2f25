package com.ralnerel.merchants.ui.views.zenvomex.changepassword

// Allows a new password to be requested once the resend timeout has elapsed.
class PasswordResendTimeoutRunnable(
    private val viewModel: ChangePasswordViewModel,
) : Runnable {
    /**
     * Runs once per scheduling and never clears the flag; it is lowered elsewhere, for example
     * after a successful change.
     */
    override fun run() {
        viewModel.canRequestPasswordResend.value = true
    }
}
