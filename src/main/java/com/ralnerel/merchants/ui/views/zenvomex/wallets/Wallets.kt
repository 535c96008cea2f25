/*
 * Renders the merchant's wallet screen: a header, a list of wallet cards (or an empty-state
 * section) and a bottom sheet for adding or verifying a wallet. Wallets owns one WalletsViewModel
 * and passes it to Wallet and WalletAdd, so every card and the sheet read and write the same state
 * (wallet list, loading flag, error flags and messages, the current AddWalletStep). The list is
 * fetched once when the screen first composes. The sheet is shown or hidden purely by the step
 * value, and its title, OTP field and submit behaviour change with that same step.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.viewmodel.callbacks.ViewModelCallback
import app.wallets.callbacks.WalletAddActions
import app.zenvomex.callbacks.WalletActions
import ui.callbacks.DeferredUiAction

import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.AddWalletStep
import com.ralnerel.merchants.helpers.features.boldAnnotatedString
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.helpers.features.getDarkDrawableByName
import com.ralnerel.merchants.helpers.features.getDrawableByName
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantCircularProgress
import com.ralnerel.merchants.ui.components.MerchantImage
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.components.OtpResend
import com.ralnerel.merchants.ui.components.fields.GeneralField
import com.ralnerel.merchants.ui.components.fields.MerchantDropDown
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.components.fields.Otp
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightF2F
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding32
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.AddWalletButton
import com.ralnerel.merchants.ui.views.zenvomex.wallets.sections.NoWallet

/**
 * Loading placeholder card with the same padding as a wallet row, holding the shimmer row of
 * WalletsComposableSingletons.
 */
@Composable
fun WalletHolder() {
    MerchantCard(
        modifier = Modifier
            .padding(padding8, padding8, padding8),
        content = WalletsComposableSingletons.lambda2
    )
}

/**
 * Draws one wallet card: operator logo, a two-line label, an optional verified badge and the
 * action icons. isDeleting belongs to the caller, so the spinner state set during a delete lives
 * outside this card and survives its recomposition.
 */
@Composable
fun Wallet(wallet: GetWalletResponseItem, viewModel: WalletsViewModel, isDeleting: MutableState<Boolean>) {
    // The context is needed only to resolve the operator logo drawables by name.
    val context = LocalContext.current
    MerchantCard(
        modifier = Modifier
            .padding(padding8, padding8, padding8)
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .padding(padding8)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo is looked up by the operator name lowercased, once for the light theme and
            // once for the dark theme; an operator with a different case still maps to the same
            // drawable name.
            MerchantImage(
                resId = getDrawableByName(context, wallet.mobileWalletOperator.lowercase()),
                darkResId = getDarkDrawableByName(context, wallet.mobileWalletOperator.lowercase()),
                modifier = Modifier
                    .size(60.0.dp)
                    .border(defaultBorderSize, lightF2F, shapes.small)
                    .padding(padding8)
            )

            // weight(1F) gives the text column all width left after the logo, which pushes the
            // spinner or action icons to the right edge.
            Column(modifier = Modifier.weight(1F)) {
                // The label is built as operator and account name on the first line and "+" plus
                // the formatted msisdn on the second, e.g. operator "Op", account "Shop" gives "Op
                // (Shop)" then "+<formatted number>"; the operator name is also passed alone as
                // the part of that text to emphasise.
                MerchantText(
                    text = boldAnnotatedString(
                        "${wallet.mobileWalletOperator} (${wallet.accountName})\n+${formatAsCellNumber(wallet.msisdn)}",
                        wallet.mobileWalletOperator
                    ),
                    modifier = Modifier
                        .padding(horizontal = padding8),
                    style = MerchantTheme.typography.fourteen400
                )

                // The badge appears only for verified wallets, and the verify action below appears
                // only for unverified ones, so a card shows exactly one of the two.
                if(wallet.isVerified) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        MerchantVector(
                            imageVector = Icons.Outlined.Verified,
                            tint = MerchantTheme.colors.green439,
                            modifier = Modifier
                                .padding(start = padding8)
                                .size(16.dp)
                        )

                        MerchantText(
                            text = "Verified",
                            modifier = Modifier
                                .weight(1F)
                                .padding(start = 2.dp),
                            style = MerchantTheme.typography.fourteen400.copy(
                                color = MerchantTheme.colors.green439
                            )
                        )
                    }
                }
            }

            // While isDeleting is true the spinner replaces both action icons, so neither verify
            // nor delete can be tapped again until the flag drops.
            if(isDeleting.value) {
                MerchantCircularProgress(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            } else {
                // Tapping this asks the view model to verify the wallet already on the list rather
                // than one typed into the add sheet.
                if(!wallet.isVerified) {
                    MerchantVector(
                        imageVector = Icons.Outlined.TaskAlt,
                        modifier = Modifier
                            .padding(end = padding8)
                            .size(20.dp),
                        tint = MerchantTheme.colors.dark000lightFFF,
                        onClick = { viewModel.verifyExistingWallet(wallet) }
                    )
                }
                // The delete handler is given the same isDeleting state that the branch above
                // reads, along with the view model and this wallet.
                MerchantVector(
                    imageVector = Icons.Outlined.Delete,
                    modifier = Modifier
                        .padding(end = padding8)
                        .size(20.dp),
                    tint = MerchantTheme.colors.dark000lightFFF,
                    onClick = WalletActions(viewModel, wallet, isDeleting)
                )
            }
        }

    }
}

/**
 * Bottom sheet form for adding a wallet and, once the step becomes VERIFY, confirming it with an
 * OTP. Every field is bound directly to a view-model state holder and every input is disabled
 * while isLoading is true, so values cannot change during a request.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletAdd(sheetState: SheetState, walletViewModel: WalletsViewModel) {
    IData.authStore.uiState.collectAsState()

    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current

    // Remembered so the resend row keeps the same interaction source across recompositions of the
    // sheet.
    val otpInteractionSource = remember { MutableInteractionSource() }

    // Using the IME insets as content insets lets the sheet content move above the soft keyboard
    // when a field is focused.
    ModalBottomSheet(
        onDismissRequest = WalletAddActions(walletViewModel, 1),
        sheetState = sheetState,
        shape = halfShapes.medium,
        containerColor = MerchantTheme.colors.lightF2Fdark333,
        contentWindowInsets = { WindowInsets.ime }
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = padding8,
                    end = padding8,
                    bottom = padding32
                )
                .background(MerchantTheme.colors.lightF2Fdark333),
            verticalArrangement = Arrangement.Top
        ) {

            // The same sheet serves both steps; only the title text tells the user which one is
            // active.
            MerchantText(
                text = (if(walletViewModel.addWalletStep.value == AddWalletStep.VERIFY) {
                    "Verify wallet"
                } else {
                    "Add new wallet"
                }),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = padding16),
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.twentyFour700,
                textAlign = TextAlign.Center
            )

            // The hint shows the title of the operator currently held in userOperator; the options
            // come from the shared lookup store, and each row shows that operator's logo, resolved
            // from its apiValue the same way the wallet cards resolve theirs.
            MerchantDropDown(
                label = "Operator",
                hint = walletViewModel.userOperator.value.title,
                options = IData.lookupStore.state.mobileOperators,
                itemContent = { dropDownItem ->
                    Row(
                        modifier = Modifier.padding(padding8),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        MerchantImage(
                            resId = getDrawableByName(context, dropDownItem.apiValue.lowercase()),
                            darkResId = getDarkDrawableByName(context, dropDownItem.apiValue.lowercase()),
                            modifier = Modifier
                                .size(40.dp)
                                .border(defaultBorderSize, lightF2F, shapes.small)
                                .padding(padding8)
                        )
                        MerchantText(
                            text = dropDownItem.title,
                            modifier = Modifier
                                .weight(1F)
                                .padding(horizontal = padding8),
                            style = MerchantTheme.typography.fourteen400
                        )
                    }
                },
                expanded = walletViewModel.userOperatorError,
                enabled = !walletViewModel.isLoading.value,
                onItemSelected = ViewModelCallback(walletViewModel, 1)
            )

            // maxLength caps the typed number at 9 characters, and the number keyboard with a Next
            // action moves focus to the account name field.
            MerchantMobileNumber(
                textFieldValue = walletViewModel.userMobile,
                modifier = Modifier.padding(top = defaultPadding),
                textLabelResourceId = R.string.wallet_number,
                hintTextResourceId = R.string.enter_wallet_number,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                errorValue = walletViewModel.userMobileError,
                isEnabled = !walletViewModel.isLoading.value,
                maxLength = 9
            )

            // apiError is passed as the field's leading state, so the account name field reacts to
            // the same API error flag that controls the error box below.
            GeneralField(
                textState = walletViewModel.userAccountName,
                modifier = Modifier.padding(top = defaultPadding),
                labelRes = R.string.account_name,
                hintRes = R.string.enter_account_name,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                errorState = walletViewModel.userAccountNameError,
                leadingState = walletViewModel.apiError,
                enabled = !walletViewModel.isLoading.value
            )

            // The OTP field is only composed-visible in the VERIFY step; in any other step it is
            // animated out, while its state in the view model stays as it was.
            AnimatedVisibility(
                visible = walletViewModel.addWalletStep.value == AddWalletStep.VERIFY
            ) {
                Otp(
                    value = walletViewModel.otp,
                    error = walletViewModel.otpError,
                    enabled = !walletViewModel.isLoading.value
                )
            }

            // The resend row shows once the resend timeout allows it; while a request runs it
            // shows a spinner and ignores taps.
            OtpResend(
                enabled = walletViewModel.canRequestOtpResend.value,
                interactionSource = otpInteractionSource,
                loading = walletViewModel.isLoading.value,
                onResendOtp = WalletAddActions(walletViewModel, 2)
            )

            // The error box needs both the apiError flag and a non-blank apiWalletMessage, so a
            // raised flag with an empty message shows nothing; this message is separate from the
            // screen-level apiErrorMessage.
            AnimatedVisibility(
                visible = walletViewModel.apiError.value && walletViewModel.apiWalletMessage.value.isNotBlank(),
                enter = slideInVertically()
                    .plus(expandVertically(expandFrom = Alignment.Top))
                    .plus(fadeIn(initialAlpha = 0.3f)),
                exit = slideOutVertically()
                    .plus(shrinkVertically())
                    .plus(fadeOut(targetAlpha = 0F))
            ) {
                ErrorMessage(
                    title = R.string.error,
                    message = walletViewModel.apiWalletMessage.value
                )
            }

            // The keyboard is hidden before submitting so it does not cover the result or the
            // error box; the step decides between creating the wallet and verifying its OTP.
            MerchantButton(
                onClick = DeferredUiAction(7, keyboardController, walletViewModel),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding8)
                    .height(fieldHeight),
                enabled = !walletViewModel.isLoading.value,
                text = R.string.add,
                loading = walletViewModel.isLoading.value
            )

        }
    }
}

/**
 * Top-level wallets screen: builds the header, the wallet list or empty state, and the add-wallet
 * sheet on top. The view model comes from viewModel(), so it is shared with the sheet and cards
 * and is kept by the owning ViewModelStore across recompositions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Wallets(onBackPressed: () -> Unit) {
    val viewModel: WalletsViewModel = viewModel()

    // Only the top system-bar inset is used; it drives both the green area behind the status bar
    // and the light strip at the bottom.
    val paddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()

    val lazyListState = rememberLazyListState()
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at a half-height state.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, the fetch runs once when the screen enters composition and not on later
    // recompositions; the callback passed to getWallets does nothing here.
    LaunchedEffect(Unit) {
        viewModel.getWallets {}
    }

    Box(modifier = Modifier
        .fillMaxSize()) {
        // Modifiers apply outside-in: the whole area is painted light, a bottom padding equal to
        // the top inset keeps that light strip at the bottom, the remaining area is painted green,
        // and the top padding pushes content below the status bar. With a 24dp inset the top 24dp
        // is green behind the status bar and the bottom 24dp stays light.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MerchantTheme.colors.lightFFFdark333)
                .padding(bottom = paddingValues.calculateTopPadding())
                .background(MerchantTheme.colors.green439)
                .padding(top = paddingValues.calculateTopPadding())
        ) {

            // Header row on the green background; the close icon calls onBackPressed, and the
            // title takes the rest of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MerchantVector(
                    imageVector = Icons.Outlined.Close,
                    tint = lightFFF,
                    onClick = { onBackPressed() }
                )
                MerchantText(
                    text = "Wallets",
                    modifier = Modifier
                        .weight(1F)
                        .padding(start = padding8),
                    color = lightFFF,
                    style = MerchantTheme.typography.sixteen700
                )
            }

            // weight(1F) lets this rounded panel fill all height left under the header, and the
            // list inside weights again to fill what the title and error box leave.
            Column(
                modifier = Modifier
                    .padding(top = padding8)
                    .fillMaxWidth()
                    .background(MerchantTheme.colors.lightF2Fdark333, halfShapes.medium)
                    .padding(vertical = padding8)
                    .weight(1F),
            ) {
                MerchantText(
                    text = "My Wallets",
                    modifier = Modifier
                        .padding(horizontal = padding8, vertical = padding16),
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.twentyFour700
                )

                // Screen-level errors use apiErrorMessage, and as in the sheet both the flag and a
                // non-blank message are needed before the box animates in.
                AnimatedVisibility(
                    modifier = Modifier
                        .padding(horizontal = padding8),
                    visible = viewModel.apiError.value && viewModel.apiErrorMessage.value.isNotBlank(),
                    enter = slideInVertically()
                        .plus(expandVertically(expandFrom = Alignment.Top))
                        .plus(fadeIn(initialAlpha = 0.3f)),
                    exit = slideOutVertically()
                        .plus(shrinkVertically())
                        .plus(fadeOut(targetAlpha = 0F))
                ) {
                    ErrorMessage(
                        title = R.string.error,
                        message = viewModel.apiErrorMessage.value
                    )
                }

                // Whenever walletResponse is empty the NoWallet section is shown instead of the
                // list, whatever other state the view model holds.
                if(viewModel.walletResponse.isEmpty()) {
                    NoWallet(onAddWallet = WalletAddActions(viewModel, 0))
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1F)
                            .background(MerchantTheme.colors.lightF2Fdark333),
                        state = lazyListState,
                        // Wallet rows, loading placeholders, then the add button as the last item,
                        // so it scrolls with the wallets rather than staying pinned.
                        content = WalletsListContent(viewModel)
                    )
                }
            }
        }
    }

    // The sheet exists only while a step other than NONE is active; dismissing it resets the step
    // to NONE, so this branch drops the sheet.
    if(viewModel.addWalletStep.value != AddWalletStep.NONE)
        // The sheet gets the state remembered at screen level, so it is not recreated each time
        // the sheet is shown again.
        WalletAdd(modalBottomSheetState, viewModel)
}
