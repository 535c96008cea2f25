/*
 * Shows the terms and conditions and the privacy policy as sliding full-screen panels, each a
 * WebView page loaded from a fixed URL. Each panel gets a MutableState flag from the notice store:
 * the store opens the panel by setting the flag, and the close icon writes false back into it.
 * Accepting dispatches the matching notice-store action to the data store. When Notices first
 * composes, it also marks the privacy notice as seen and configures Dynatrace.
 */
package com.ralnerel.merchants.ui.components

import android.content.Context
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ralnerel.merchants.R
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.utils.Preferences
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions

@Composable
fun LegalDoc(
    showPrompt: MutableState<Boolean>,
    docUrl: String,
    title: String,
    requiresAccept: Boolean,
    onAccept: () -> Unit
) {
    // System-bar insets pad the panel's top and bottom so the header and button stay clear of the
    // status and navigation bars.
    val statusBarPadding = WindowInsets.systemBars.asPaddingValues()

    AnimatedVisibility(
        visible = showPrompt.value,
        exit = slideOutHorizontally(),
        enter = slideInHorizontally()
    ) {
        // Remembered inside the animated content, so it is dropped once the panel finishes hiding
        // and starts true again on the next open, showing the loader until that load finishes.
        val isLoading = remember { mutableStateOf(true) }

        Column(modifier = Modifier
            .fillMaxSize()
            .background(MerchantTheme.colors.green439)
            .padding(
                top = statusBarPadding.calculateTopPadding(),
                bottom = statusBarPadding.calculateBottomPadding()
            )
        ) {
            Row(Modifier.fillMaxWidth().padding(padding8), verticalAlignment = Alignment.CenterVertically) {
                // Closing only clears showPrompt, which starts the slide-out; it does not call
                // onAccept.
                MerchantVector(
                    imageVector = Icons.Outlined.Close,
                    onClick = { showPrompt.value = false },
                    tint = lightFFF
                )
                MerchantText(
                    modifier = Modifier.weight(1f).padding(start = padding8),
                    text = title,
                    color = lightFFF,
                    style = MerchantTheme.typography.sixteen700
                )
            }
            Column(Modifier.background(MerchantTheme.colors.lightFFFdark000, halfShapes.medium)) {
                // weight(1f) gives the page all the height left in the column, so the optional
                // accept button stays visible below it.
                Box(Modifier.weight(1f)) {
                    // The client is built once with isLoading, so the WebView's page start and
                    // finish events toggle the overlay below.
                    AndroidView(
                        factory = { context ->
                            WebView(context).apply { webViewClient = LegalDocWebViewClient(isLoading) }
                        },
                        modifier = Modifier.fillMaxSize().padding(top = padding16)
                            .verticalScroll(rememberScrollState())
                    ) {
                        // Loads docUrl into the WebView once the factory has created it.
                        it.loadUrl(docUrl)
                    }

                    // The half-transparent black overlay covers only the page box, not the header
                    // or the accept button.
                    if (isLoading.value) {
                        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
                            MerchantLoader()
                        }
                    }
                }

                // onAccept goes straight to the button; whether the panel then closes depends on
                // what the caller's callback changes.
                if (requiresAccept) {
                    MerchantButton(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = padding16, vertical = padding16)
                            .height(fieldHeight),
                        text = R.string.accept,
                        onClick = onAccept
                    )
                }
            }
        }
    }
}

@Composable
fun Notices() {
    val ctx = LocalContext.current
    // The store exposes MutableState flags, so reading them subscribes Notices to changes and
    // passing them down shares them with each panel.
    val noticeStore = IData.noticeStore.state

    // Keyed on a constant, so it runs once each time Notices enters composition, not on every
    // recomposition.
    LaunchedEffect(null) {
        configDynatrace(ctx)
    }

    // Both panels are always composed; each one's show flag alone decides whether it is visible.
    LegalDoc(
        showPrompt = noticeStore.showTermsAndConditions,
        docUrl = "https://cms1.docs-host.example/merchants/ghana/terms-and-conditions",
        title = "Terms & Conditions",
        requiresAccept = noticeStore.termsAndConditionsNeedsAccepting.value
    ) {
        // Builds the terms-accepted action from the notice store and sends it through the data
        // store's dispatch.
        IData.dataStore.dispatch(IData.noticeStore.updateAcceptedTermsAndConditions())
    }

    LegalDoc(
        showPrompt = noticeStore.showPrivacyPolicy,
        docUrl = "https://cms1.docs-host.example/merchants/ghana/privacy-policy",
        title = "Privacy Policy",
        requiresAccept = noticeStore.privacyPolicyNeedsAccepting.value
    ) {
        IData.dataStore.dispatch(IData.noticeStore.updateAcceptedPrivacyPolicy())
    }
}

// Marks the privacy notice as seen; Dynatrace is shut down in debug builds and fully enabled otherwise.
private fun configDynatrace(context: Context) {
    // The seen flag is written before the build check, so debug and release builds both store it.
    Preferences.setHasSeenPrivacyNotice(Preferences.privacyPreferences(context), true)

    if (AppConfig.IS_DEBUG) {
        Dynatrace.shutdown()
    } else {
        // Release builds opt in to user-behaviour data collection plus crash reporting and crash
        // replay in one privacy-options object.
        val options = UserPrivacyOptions.builder()
            .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
            .withCrashReportingOptedIn(true)
            .withCrashReplayOptedIn(true)
            .build()
        Dynatrace.applyUserPrivacyOptions(options)
    }
}
