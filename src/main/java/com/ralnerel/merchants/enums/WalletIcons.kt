package com.ralnerel.merchants.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AddCard
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons for a transaction's `transactionIconType`; the name is matched ignoring case, and an
 * unknown type falls back to a generic icon at the caller.
 */
enum class WalletIcons(val icon: ImageVector) {
    Topup(Icons.Outlined.AddCard),
    Airtime(Icons.Outlined.PhoneAndroid),
    Transfer(Icons.Outlined.SwapHoriz),
    Commission(Icons.Outlined.Payments),
    Wallet(Icons.Outlined.AccountBalanceWallet)
}
