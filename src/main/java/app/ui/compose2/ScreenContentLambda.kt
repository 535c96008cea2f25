/*
 * Composable that renders one of four pieces of UI, chosen by the integer given at construction.
 * It casts its two untyped stored values to whatever that piece needs. Value 0 provides a colour
 * set around composable content, and 1 shows a label and value transaction block. Value 2 shows
 * the wallet-add sheet, and any other value shows the navigation drawer.
 */
package app.ui.compose2

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.ui.theme.MerchantColors
import com.ralnerel.merchants.ui.theme.ProvideMerchantColors
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.sections.TransactionBlock
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletAdd
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.ui.views.drawer.Drawer

/**
 * Composable content selected by [arity]: colour provider, transaction block, wallet add sheet
 * or the navigation drawer, each fed with the two stored values.
 */
public class ScreenContentLambda(
    private val targetValue: Any,
    private val sheetState: Any,
    private val arity: Int,
) : @Composable () -> Unit {
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  public override fun invoke() {
    when (arity) {
      0 -> ProvideMerchantColors(colors = targetValue as MerchantColors, content = sheetState as
          @Composable () -> Unit)

      1 -> TransactionBlock(label = targetValue as String, value = sheetState as String)

      // Going by the casts, targetValue holds the sheet state here and sheetState holds the
      // wallets view model.
      2 -> WalletAdd(sheetState = targetValue as SheetState, walletViewModel = sheetState as
          WalletsViewModel)

      else -> Drawer(navigateTo = targetValue as (NavItem) -> Unit, drawerState = sheetState as
          DrawerState)
    }
  }
}
