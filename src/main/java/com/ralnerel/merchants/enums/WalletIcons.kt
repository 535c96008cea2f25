package com.ralnerel.merchants.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons of the mobile wallet operators a transaction's `transactionIconType` names (the operator
 * codes of the operator lookup); the name is matched ignoring case, and an unknown type falls back
 * to a generic icon at the caller.
 */
enum class WalletIcons(val icon: ImageVector) {
    /**
     * All three use the same icon. Names must equal the operator codes, apart from case.
     */
    MTN(Icons.Outlined.AccountBalanceWallet),
    TCG(Icons.Outlined.AccountBalanceWallet),
    ATG(Icons.Outlined.AccountBalanceWallet)
}
