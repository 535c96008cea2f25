/*
 * Builds the merchant sign-in screen: a form with wallet number, password, remember-me and a
 * forgot-password link that fills the upper part, and a curved registration section pinned to the
 * bottom. Field text and error states live in remembered MutableState holders. The same holders
 * are shared by reference with the field composables and with LoginClickHandler, so anything the
 * handler writes to them shows up in the fields on the next recomposition. The view model supplies
 * request state: its isLoading disables the inputs and sets the button's loading state, and its
 * apiError and apiErrorMessage drive the animated error banner. A DisposableEffect installs
 * LoginLifecycleEffect when Login enters composition.
 */
package com.ralnerel.merchants.ui.views.auth.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.loginscreen.LoginClickHandler
import app.loginscreen.LoginLifecycleEffect
import ui.callbacks.DeferredUiAction
import com.ralnerel.merchants.R
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.ErrorMessage
import com.ralnerel.merchants.ui.components.MerchantPainter
import com.ralnerel.merchants.ui.components.MerchantLoader
import com.ralnerel.merchants.ui.components.MerchantScaffold
import com.ralnerel.merchants.ui.components.MerchantSurface
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.fields.MerchantCheckbox
import com.ralnerel.merchants.ui.components.fields.MerchantMobileNumber
import com.ralnerel.merchants.ui.components.fields.MerchantPassword
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.bmWhite
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.fieldHeight

@Composable
fun Login(
    navigateTo: (NavItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same
    // LoginViewModel survives recomposition and configuration changes while its isLoading,
    // apiError and apiErrorMessage are read below.
    val viewModel: LoginViewModel = viewModel()
    // Only the top system-bar inset is taken here, and its height is later used as the bottom
    // padding of the registration section.
    val windowInsets = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    val keyboardController = LocalSoftwareKeyboardController.current
    // A single remembered interaction source for the forgot-password link; together with
    // indication = null there, a tap on it shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // remember keeps these values across recompositions but not across configuration changes,
    // because none of them is saveable. The holder objects themselves are passed down, so every
    // reader and writer works on one shared state.
    val mobileNumberValue = remember { mutableStateOf("") }
    // Error states hold an immutable Pair, so a change means assigning a new Pair to value, which
    // recomposes the field that reads it.
    val mobileNumberError = remember { mutableStateOf(Pair(false, "")) }
    val passwordValue = remember { mutableStateOf("") }
    val passwordError = remember { mutableStateOf(Pair(false, "")) }
    // Remember-me starts unchecked each time Login enters composition; the checkbox writes it and
    // LoginClickHandler receives the same holder.
    val userRemembered = remember { mutableStateOf(false) }
    // The composition's context from LocalContext, handed to LoginLifecycleEffect and
    // LoginClickHandler.
    val application = LocalContext.current
    IData.authStore.uiState.collectAsState()
    // Any coroutine launched in this scope is cancelled when Login leaves composition; in this
    // file it is passed only to LoginLifecycleEffect.
    val coroutineScope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Because the key is the constant null, the effect runs once when Login enters composition and
    // is never restarted by recomposition, even if lifecycleOwner, viewModel or navigateTo change;
    // its result is disposed when Login leaves composition. LoginLifecycleEffect is passed as the
    // effect itself, so it must be a DisposableEffectScope.() -> DisposableEffectResult.
    DisposableEffect(
        null,
        effect = LoginLifecycleEffect(
            lifecycleOwner = lifecycleOwner,
            viewModel = viewModel,
            context = application,
            navigateTo = navigateTo,
            coroutineScope = coroutineScope,
        )
    )

    // MerchantScaffold hands its content padding to this lambda; the caller's modifier is applied
    // to the scaffold and is also the base of containerModifier.
    MerchantScaffold(modifier = modifier) { padding ->
        val containerModifier = modifier
            .padding(padding)
            .fillMaxSize()
            .background(MerchantTheme.colors.dark000)

        MerchantSurface(modifier = containerModifier) {
            Box {
                // Only the local isLoading swaps the whole form for MerchantLoader; the view
                // model's isLoading never does this, it only disables the inputs and sets the
                // login button's loading state.
                if (isLoading.value) {
                    MerchantLoader()
                } else {
                    // This column has two children, the weighted form column and the unweighted
                    // registration column. Column measures the unweighted child at its natural
                    // height first and then gives the form all remaining height, which keeps the
                    // registration section at the bottom.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MerchantTheme.colors.dark000),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Arrangement.Center centres the logo, title, fields and buttons
                        // vertically within the height the weight leaves, so on a short screen
                        // this block gets less room.
                        Column(
                            modifier = Modifier.weight(1f).padding(padding16),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            MerchantPainter(modifier = Modifier.height(80.dp), resId = R.drawable.logo_ralnerel_topup_01_ondark)
                            MerchantText(
                                modifier = Modifier.padding(vertical = padding16),
                                text = "Topup Merchant Portal",
                                color = MerchantTheme.colors.green439,
                                style = MerchantTheme.typography.twentyFour700
                            )
                            // Number keyboard with a Next IME action. Like the password field, it
                            // is disabled while viewModel.isLoading is true, so the values cannot
                            // be edited during a request.
                            MerchantMobileNumber(
                                modifier = Modifier.padding(top = defaultPadding),
                                textFieldValue = mobileNumberValue,
                                textLabelResourceId = R.string.wallet_number,
                                hintTextResourceId = R.string.enter_wallet_number,
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Number,
                                    imeAction = ImeAction.Next,
                                ),
                                errorValue = mobileNumberError,
                                isEnabled = !viewModel.isLoading.value,
                                maxLength = 9
                            )
                            // fillMaxWidth is set on the password field but not on the mobile
                            // field, whose width is left to MerchantMobileNumber.
                            MerchantPassword(
                                modifier = Modifier.fillMaxWidth().padding(top = padding8),
                                textState = passwordValue,
                                labelRes = R.string.password,
                                hintRes = R.string.enter_password,
                                errorState = passwordError,
                                enabled = !viewModel.isLoading.value
                            )
                            // The banner appears whenever viewModel.apiError is true. It slides
                            // in, expands downward from its top edge and fades in from 30%
                            // opacity; on exit it slides out, shrinks and fades out completely.
                            AnimatedVisibility(
                                visible = viewModel.apiError.value,
                                enter = slideInVertically() + expandVertically(expandFrom = Alignment.Top) + fadeIn(
                                    initialAlpha = 0.3f,
                                ),
                                exit = slideOutVertically() + shrinkVertically() + fadeOut()
                            ) {
                                ErrorMessage(title = R.string.login_error, message = viewModel.apiErrorMessage.value)
                            }

                            // The top gap is twice defaultPadding; for example, if defaultPadding
                            // were 16.dp the gap would be 32.dp.
                            Row(
                                modifier = Modifier.padding(top = defaultPadding * 2),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) lets the checkbox take all the width the
                                // forgot-password text leaves, which pushes that text to the row's
                                // end.
                                MerchantCheckbox(
                                    modifier = Modifier.weight(1f),
                                    userRemembered,
                                    R.string.remember_me,
                                    textColor = bmWhite,
                                )

                                // Uses the shared interaction source with no indication, so a tap
                                // navigates to NavItem.ForgotPassword without a ripple; the
                                // entered field values are not passed along.
                                MerchantText(modifier = Modifier.clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = { navigateTo(NavItem.ForgotPassword) }
                                ), text = R.string.forgot_password, color = bmWhite)
                            }

                            // Both fields are validated first; the keyboard is hidden and the request
                            // made only when they pass (LoginClickHandler).
                            MerchantButton(
                                onClick = LoginClickHandler(
                                    mobileNumberError,
                                    mobileNumberValue,
                                    passwordError,
                                    passwordValue,
                                    keyboardController,
                                    viewModel,
                                    application,
                                    userRemembered,
                                    navigateTo,
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = padding16)
                                    .height(fieldHeight),
                                enabled = !viewModel.isLoading.value,
                                text = R.string.login,
                                loading = viewModel.isLoading.value
                            )
                        }
                        // No weight here, so this section keeps its natural height and sits below
                        // the form at the bottom of the screen.
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // paint stretches bm_curve to the box's full bounds with FillBounds,
                            // ignoring aspect ratio, and draws it behind the children. The SrcAtop
                            // tint recolours only the drawable's opaque pixels, so its outline
                            // stays and the theme colour fills it.
                            Box(
                                modifier = Modifier.fillMaxWidth().paint(
                                    painter = painterResource(R.drawable.bm_curve),
                                    contentScale = ContentScale.FillBounds,
                                    colorFilter = ColorFilter.tint(
                                        MerchantTheme.colors.lightFFFdark333,
                                        blendMode = BlendMode.SrcAtop
                                    )
                                ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Top padding of 80.dp sets the distance from the image's top edge
                                // to the text. The bottom padding equals the top system-bar inset,
                                // so with a 24.dp status bar the section ends 24.dp below the
                                // button, in addition to the button's own padding16 bottom
                                // padding.
                                Column(
                                    modifier = Modifier.padding(
                                        start = padding16,
                                        top = 80.dp,
                                        end = padding16,
                                        bottom = windowInsets.calculateTopPadding()
                                    ),
                                    verticalArrangement = Arrangement.Top
                                ) {

                                    // fillMaxWidth with TextAlign.Center centres the prompt,
                                    // because the enclosing column uses the default start
                                    // alignment.
                                    MerchantText(
                                        modifier = Modifier.padding(bottom = padding8).fillMaxWidth(),
                                        text = R.string.dont_have_account,
                                        color = MerchantTheme.colors.dark000lightFFF,
                                        style = MerchantTheme.typography.sixteen400,
                                        textAlign = TextAlign.Center,
                                    )
                                    // Same height as the login button (fieldHeight), with a
                                    // background in the same theme colour as the prompt text above
                                    // it.
                                    MerchantButton(
                                        text = R.string.create_account,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = padding16)
                                            .height(fieldHeight),
                                        // Hides the keyboard and opens the registration options
                                        // (new account or existing merchant).
                                        onClick = DeferredUiAction(9, keyboardController, navigateTo),
                                        backgroundColor = MerchantTheme.colors.dark000lightFFF,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
