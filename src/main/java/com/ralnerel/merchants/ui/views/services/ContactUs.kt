/*
 * Draws the support screen: a full-height green backdrop with a header row and a rounded card
 * listing contact options. Each option is a SupportBlock that hands its own displayed text back to
 * the handler it was given, so the phone number and email address shown are exactly the strings
 * passed to callSupport and email. The two document options ignore that text and set flags on
 * IData.noticeStore instead. The close icon only calls onBackPressed, so the caller decides how to
 * leave the screen.
 */
package com.ralnerel.merchants.ui.views.services

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TextSnippet
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding8

@Composable
fun ContactUs(onBackPressed: () -> Unit) {
    // Read once during composition so the click lambdas below, which are not composable and cannot
    // read LocalContext themselves, can pass it to callSupport and email.
    val context = LocalContext.current
    // Only the top system-bar inset is kept, so calculateBottomPadding below returns zero and the
    // content starts just under the status bar.
    val paddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MerchantTheme.colors.green439)
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding8),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MerchantVector(
                imageVector = Icons.Outlined.Close,
                tint = lightFFF,
                onClick = onBackPressed
            )
            // weight(1f) gives the title all the width the close icon leaves, which keeps the icon
            // pinned at the start of the row.
            MerchantText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = padding8),
                text = "Support",
                color = lightFFF,
                style = MerchantTheme.typography.sixteen700
            )
        }
        // Modifier order matters here: the first padding spaces the card from the header, the
        // background is drawn with rounded corners, and the second padding insets the content
        // inside it. weight(1f, true) makes the card fill whatever height remains below the
        // header.
        Column(
            modifier = Modifier
                .padding(top = padding8)
                .fillMaxWidth()
                .background(MerchantTheme.colors.lightFFFdark000, halfShapes.medium)
                .padding(padding8)
                .weight(1f, true),
            verticalArrangement = Arrangement.Top
        ) {
            MerchantText(
                text = "Get in touch",
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.twentyFour700
            )
            MerchantText(
                modifier = Modifier
                    .padding(top = padding8),
                text = "We are available 24/7 to assist you. If you have any questions or need help, call us on support line or send us an email.",
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen400
            )
            // The lambda receives the block's own text, so callSupport gets the displayed number;
            // changing the label changes the value passed on.
            SupportBlock(
                icon = Icons.Filled.PhoneInTalk,
                text = "+233 20 000 0000",
                onClick = { callSupport(context, it) }
            )
            SupportBlock(
                icon = Icons.Outlined.Email,
                text = "support@merchant.example",
                onClick = { email(context, it) }
            )
            // The text argument is ignored here; tapping only sets the privacy-policy flag on
            // noticeStore to true.
            SupportBlock(
                icon = Icons.Outlined.PrivacyTip,
                text = "Privacy Policy",
                onClick = { IData.noticeStore.showPrivacyPolicy(true) }
            )
            SupportBlock(
                icon = Icons.AutoMirrored.Outlined.TextSnippet,
                text = "Terms & Conditions",
                onClick = { IData.noticeStore.showTermsAndConditions(true) }
            )
        }
    }
}

/**
 * Shows an icon and an underlined label that both call onClick with the label. onClick defaults to
 * a no-op, so a block without a handler still renders but does nothing when tapped.
 */
@Composable
fun SupportBlock(
    icon: ImageVector,
    text: String,
    onClick: (text: String) -> Unit = {}
) {
    // Remembered so the same source survives recomposition. Passing it with a null indication
    // makes the label clickable without a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.padding(top = padding8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and the label both forward the same text, so tapping either one triggers the
        // same action.
        MerchantVector(
            modifier = Modifier.size(20.dp),
            imageVector = icon,
            tint = MerchantTheme.colors.green439,
            onClick = { onClick(text) }
        )
        // The underline marks the label as tappable, since the clickable below shows no ripple.
        MerchantText(
            modifier = Modifier
                .padding(horizontal = padding8)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick(text) }
                ),
            text = text,
            color = MerchantTheme.colors.dark000lightFFF,
            style = MerchantTheme.typography.sixteen400.copy(textDecoration = TextDecoration.Underline)
        )
    }
}
