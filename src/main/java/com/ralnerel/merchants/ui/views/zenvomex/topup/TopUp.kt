/*
 * Shows a top-up screen whose header, form area and main button all follow the view model's
 * current TopupState, so one state value decides which section and button label are visible. The
 * view model comes from the nearest ViewModelStoreOwner, so it is shared by the sections and kept
 * across recompositions. The header close icon and the main button both go through
 * TopUpBackAction. The system back gesture is intercepted only after the details step.
 */
package com.ralnerel.merchants.ui.views.zenvomex.topup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.callbacks2.TopUpBackAction
import app.ui.callbacks2.TopUpResetAction
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.views.zenvomex.topup.sections.TopupConfirm
import com.ralnerel.merchants.ui.views.zenvomex.topup.sections.TopupFields
import com.ralnerel.merchants.ui.views.zenvomex.topup.sections.TopupSuccess

@Composable
fun TopUp(onBackPressed: () -> Unit) {
    val viewModel = viewModel<TopUpViewModel>()
    // Only the top system-bar inset is used; its height sets both the top and the bottom padding
    // below.
    val systemPadding = WindowInsets
        .systemBars.only(WindowInsetsSides.Top)
        .asPaddingValues()

    // In EnterDetails the handler is off, so system back passes to the enclosing back dispatcher
    // instead of resetting the flow.
    val backEnabled = viewModel.topupState.value == TopupState.ConfirmTopup ||
            viewModel.topupState.value == TopupState.TopupSuccess

    BackHandler(
        enabled = backEnabled,
        onBack = TopUpResetAction(viewModel, 0)
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Modifiers apply outside in. The first background fills the whole screen, and the bottom
        // padding leaves a strip one status-bar high in that colour. The green background then
        // covers the rest, and the top padding keeps the content below the status bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MerchantTheme.colors.lightFFFdark333)
                .padding(bottom = systemPadding.calculateTopPadding())
                .background(MerchantTheme.colors.green439)
                .padding(top = systemPadding.calculateTopPadding()),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Closing leaves the screen unless a request is in flight.
                MerchantVector(
                    imageVector = Icons.Outlined.Close,
                    tint = lightFFF,
                    onClick = TopUpBackAction(viewModel, onBackPressed, 0)
                )
                MerchantText(
                    text = "Account Topup",
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = padding8),
                    style = MerchantTheme.typography.sixteen700,
                    color = lightFFF
                )
            }

            // Background comes before the inner padding, so the rounded panel also covers the
            // padded edge. weight(1f, true) stretches the panel to fill the height between the
            // header row and the button.
            Column(
                modifier = Modifier
                    .padding(top = padding8)
                    .fillMaxWidth()
                    .background(
                        color = MerchantTheme.colors.lightF2Fdark333,
                        shape = halfShapes.medium
                    )
                    .padding(padding8)
                    .weight(1f, true),
                verticalArrangement = Arrangement.Top
            ) {
                Box(
                    modifier = Modifier
                ) {
                    // Only one section is composed at a time. Changing topupState swaps the whole
                    // section rather than hiding the others.
                    when (viewModel.topupState.value) {
                        TopupState.EnterDetails -> TopupFields()
                        TopupState.ConfirmTopup -> TopupConfirm()
                        TopupState.TopupSuccess -> TopupSuccess()
                    }
                }
            }

            // One flag both disables the button and shows its spinner, so repeated taps cannot
            // fire while a request is running.
            val loading = viewModel.isLoading.value

            MerchantButton(
                // The details step validates and looks up the account, the confirm step submits the
                // top-up, and the success step leaves the screen and clears the entered data.
                onClick = TopUpBackAction(viewModel, onBackPressed, 1),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(fieldHeight),
                enabled = !loading,
                text = when (viewModel.topupState.value) {
                    // The label always tracks the step. For example, ConfirmTopup shows
                    // topup_account, which matches what the same click does in that state.
                    TopupState.EnterDetails -> R.string.confirm_topup
                    TopupState.ConfirmTopup -> R.string.topup_account
                    TopupState.TopupSuccess -> R.string.close
                },
                loading = loading
            )
        }
    }
}
