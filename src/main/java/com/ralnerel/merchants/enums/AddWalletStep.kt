package com.ralnerel.merchants.enums

/** Where the add-wallet sheet is: closed, entering the wallet, or verifying it with the OTP. */
enum class AddWalletStep {
    /**
     * NONE is the closed state; CREATE comes before VERIFY.
     */
    NONE,
    CREATE,
    VERIFY
}
