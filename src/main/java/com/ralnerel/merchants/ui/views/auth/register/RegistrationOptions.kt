/*
 * Lays out the register-options screen: a title bar, two choice cards side by side and a proceed
 * button, all driven by one remembered float state. Each card compares that state with its own
 * index to decide whether it is outlined, and its click runs a SelectOptionAction built on the
 * same state. The button hands the state object and navigateTo to DeferredUiAction. The button
 * stays disabled while the state is 0.
 */
package com.ralnerel.merchants.ui.views.auth.register

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.register.SelectOptionAction
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.getDarkDrawableByName
import com.ralnerel.merchants.helpers.features.getDrawableByName
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantImage
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding8
import resources.StringResources
import ui.callbacks.DeferredUiAction

/**
 * Route "RegisterOptions": the user picks a new account (option 1, goes on to Register) or an
 * existing merchant (option 2, goes on to FirstTimeLogin, where a merchant set up by the back office
 * sets a password). Nothing is selected at first, so proceeding does nothing until a choice is made.
 */
@Composable
fun RegistrationOptions(
    navigateTo: (NavItem) -> Unit,
    onBackPressed: () -> Unit,
) {
    // 0 = none, 1 = new account, 2 = existing merchant (SelectOptionAction / DeferredUiAction 10).
    val selectedOption = remember { mutableFloatStateOf(0f) }
    // Only the top system-bar inset is applied, so the column starts below the status bar and the
    // bottom is left to the content.
    val paddingValues = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()

    // Top arrangement stacks the title, cards and button from the top rather than spreading them
    // over the full height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = paddingValues.calculateTopPadding()),
        verticalArrangement = Arrangement.Top
    ) {
        // The back arrow calls onBackPressed as given; the screen's selection lives only in this
        // composition.
        AppBarTitle(
            title = "Create an Account",
            subtitle = "Are you a new merchant or an existing one?",
            onBackClick = onBackPressed
        )
        // Both cards take weight 1f, so they split the width equally once the padding8 side
        // margins and the padding8 gap between them are taken out.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding8),
            horizontalArrangement = Arrangement.spacedBy(padding8)
        ) {
            // The float state is cut to an Int for the check, so 1.0f gives 1 and outlines this
            // card. The text also names the drawable, so changing it needs a matching resource.
            RegistrationOption(
                selectedOption.floatValue.toInt(), 1, true, "New-Account",
                Modifier.weight(1f), SelectOptionAction(selectedOption, 0)
            )
            // Same as the first card, with index 2: a state of 2.0f becomes 2, so only this card
            // is outlined.
            RegistrationOption(
                selectedOption.floatValue.toInt(), 2, true, "Existing-Merchant",
                Modifier.weight(1f), SelectOptionAction(selectedOption, 1)
            )
        }
        // enabled reads floatValue during composition, so the button turns on as soon as a card
        // sets a nonzero state. DeferredUiAction gets the live state object, not a copy of its
        // current value.
        MerchantButton(
            onClick = DeferredUiAction(10, selectedOption, navigateTo),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding8, vertical = padding16)
                .height(fieldHeight),
            enabled = selectedOption.floatValue != 0f,
            text = StringResources.proceed
        )
    }
}

/**
 * One choice of [RegistrationOptions]: its picture (the drawable named after [text], with "-" read
 * as "_", in its "_ondark" form on the dark theme) above the text with the dashes shown as spaces.
 * The card is outlined in green while [selected] equals [index].
 */
@Composable
fun RegistrationOption(
    selected: Int,
    index: Int,
    enabled: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onPress: () -> Unit,
) {
    // The context is needed to look up drawable ids by name.
    val context = LocalContext.current
    // Remembered so the same source survives recomposition. With indication set to null below,
    // taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The single selection rule: a card is selected exactly when its index equals the shared
    // value.
    val isSelected = selected == index
    // enabled gates the click. Unselected cards pass no border to MerchantCard.
    MerchantCard(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onPress
        ),
        border = if (isSelected) BorderStroke(2.dp, MerchantTheme.colors.green439) else null
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding16),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed 80 dp height gives both cards' pictures the same height, whatever the
            // drawables' proportions.
            MerchantImage(
                modifier = Modifier.height(80.dp),
                resId = getDrawableByName(context, text),
                darkResId = getDarkDrawableByName(context, text)
            )
            // The label colour follows the same isSelected check as the border, so text and
            // outline turn green together.
            MerchantText(
                modifier = Modifier.padding(top = padding8),
                text = text.replace("-", " "),
                color = if (isSelected) MerchantTheme.colors.green439 else MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen400
            )
        }
    }
}
