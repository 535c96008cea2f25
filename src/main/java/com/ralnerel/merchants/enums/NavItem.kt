package com.ralnerel.merchants.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AddCard
import androidx.compose.material.icons.outlined.AppRegistration
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LockReset
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.Password
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The app's destinations. The NavHost routes are the constant names, so a name must match its
 * `composable(route = ...)` entry; "Menu" is not a route: the bottom bar opens the drawer for it.
 * In the bottom bar the third entry is drawn empty, under the floating top-up button.
 */
enum class NavItem(val title: String, val icon: ImageVector, val position: List<NavPosition>) {
    /**
     * A constant may be renamed only together with its composable route, because the route is the
     * name.
     */
    Home("Home", Icons.Outlined.Home, listOf(NavPosition.Left, NavPosition.Bottom)),
    TransactionHistory("Transactions", Icons.AutoMirrored.Outlined.ReceiptLong, listOf(NavPosition.Left, NavPosition.Bottom)),
    /**
     * This is the third Bottom entry, so its bottom-bar slot is left blank for the floating top-up
     * button. Reordering the Bottom entries moves that gap.
     */
    TopUp("Top Up", Icons.Outlined.AddCard, listOf(NavPosition.Left, NavPosition.Bottom)),
    Wallets("Wallets", Icons.Outlined.AccountBalanceWallet, listOf(NavPosition.Left, NavPosition.Bottom)),
    /**
     * Bottom only. Tapping it opens the drawer through the host controller rather than navigating.
     */
    Menu("Menu", Icons.Outlined.Menu, listOf(NavPosition.Bottom)),
    Dashboard("Dashboard", Icons.Outlined.Dashboard, listOf(NavPosition.Left)),
    DocumentUpload("Upload Documents", Icons.Outlined.UploadFile, listOf(NavPosition.Left)),
    ChangePassword("Change Password", Icons.Outlined.Password, listOf(NavPosition.Left)),
    ContactUs("Contact Us", Icons.Outlined.SupportAgent, listOf(NavPosition.Left)),
    /**
     * With an empty position list these screens appear in neither the drawer nor the bottom bar;
     * they are reached only by navigating to them. Register and RegisterOptions share a title, and
     * only the name tells them apart.
     */
    Register("Register", Icons.Outlined.PersonAdd, emptyList()),
    RegisterOptions("Register", Icons.Outlined.AppRegistration, emptyList()),
    FirstTimeLogin("First Time Login", Icons.AutoMirrored.Outlined.Login, emptyList()),
    ForgotPassword("Forgot Password", Icons.Outlined.LockReset, emptyList())
}
