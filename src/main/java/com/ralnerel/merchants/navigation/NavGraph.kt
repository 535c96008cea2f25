/*
 * Registers each app screen under a fixed string route in the navigation graph. Screens get
 * callbacks instead of the controller: navigateTo to request a NavItem destination and
 * onBackPressed to go back. Only Home also receives the drawer state and an offset modifier
 * provider.
 */
package com.ralnerel.merchants.navigation

import androidx.compose.material3.DrawerState
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePassword
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.FirstTimeLogin
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ForgotPassword
import com.ralnerel.merchants.ui.views.zenvomex.dashboard.DashBoard
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.DocumentUpload
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUp
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.TransactionHistory
import com.ralnerel.merchants.ui.views.zenvomex.wallets.Wallets
import com.ralnerel.merchants.ui.views.auth.register.Register
import com.ralnerel.merchants.ui.views.auth.register.RegistrationOptions
import com.ralnerel.merchants.ui.views.home.Home
import com.ralnerel.merchants.ui.views.services.ContactUs

/**
 * Route strings here must equal NavItem constant names, because NavController navigates by
 * navItem.name. A route whose string has no matching name cannot be reached from the bottom bar.
 */
fun NavGraphBuilder.navGraph(offsetModProvider: () -> Modifier, navigateTo:(NavItem)->Unit, onBackPressed:()->Unit, modifier: Modifier = Modifier, drawerState : DrawerState){
    composable(route = "Register"){
        Register(navigateTo,onBackPressed)
    }

    composable(route = "RegisterOptions"){
        RegistrationOptions(navigateTo,onBackPressed)
    }

    // FirstTimeLogin, ForgotPassword and ChangePassword take onBackPressed first and navigateTo
    // second, unlike Register. The argument order must follow each screen's own signature.
    composable(route = "FirstTimeLogin"){
        FirstTimeLogin(onBackPressed,navigateTo)
    }

    composable(route = "Home"){
        // The offset is passed as a provider lambda rather than a Modifier value, so Home reads it
        // each time it calls the provider.
        Home(navigateTo,offsetModProvider,drawerState)
    }

    composable(route = "TransactionHistory"){
        TransactionHistory(onBackPressed)
    }

    composable(route = "Dashboard"){
        DashBoard(onBackPressed)
    }

    composable(route = "ForgotPassword"){
        ForgotPassword(onBackPressed,navigateTo)
    }

    composable(route = "ChangePassword"){
        ChangePassword(onBackPressed,navigateTo)
    }

    composable(route = "DocumentUpload"){
        // The named argument binds the callback to DocumentUpload's onBackPressed parameter
        // whatever its position in that signature.
        DocumentUpload(onBackPressed = onBackPressed)
    }

    composable(route = "Wallets"){
        Wallets(onBackPressed)
    }

    composable(route = "ContactUs"){
        ContactUs(onBackPressed)
    }

    composable(route = "TopUp"){
        TopUp(onBackPressed)
    }
}
