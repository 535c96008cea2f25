/*
 * Draws a global toast card with an info icon, a title, a message and one action button.
 * ActionableToastUi collects the shared StateFlow in ActionableToastUtil and hands each new value
 * to ActionableToast. The toast then animates in or out whenever isToastShown changes. The button
 * only forwards the stored onAction callback, so what happens on tap depends on the state's
 * producer.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.shapes

@Composable
internal fun ActionableToastUi() {
    // The StateFlow always holds a value, so the first composition already has state to draw, and
    // every later update recomposes this function.
    val state = ActionableToastUtil.uiState.collectAsState()
    // The card is centred across the full width, because wrapContentWidth below places it by this
    // alignment.
    ActionableToast(data = state.value, direction = Alignment.CenterHorizontally)
}

/**
 * Draws the actionable toast described by data, placed across the width by direction.
 */
@Suppress(names = ["LongMethod"])
@Composable
fun ActionableToast(data: ActionableToastUiState, direction: Alignment.Horizontal) {
    // Enter combines a vertical slide, an expansion from the top edge and a fade starting at 30%
    // alpha. Exit only slides down by the full content height (the offset lambda returns its
    // input) over 250 ms, with no fade.
    @Suppress(names = ["MagicNumber"])
    AnimatedVisibility(
        visible = data.isToastShown,
        modifier = Modifier.fillMaxWidth().wrapContentWidth(direction),
        enter =
            slideInVertically() +
                expandVertically(expandFrom = Alignment.Top) +
                fadeIn(initialAlpha = 0.3f),
        exit =
            slideOutVertically(
                animationSpec = tween(durationMillis = 250, easing = FastOutLinearInEasing),
                targetOffsetY = { it },
            ),
    ) {
        // The colours are read inside the animated content so they follow the current
        // MerchantTheme when it recomposes.
        val backgroundColor = MerchantTheme.colors.blue050blue900
        val borderColor = MerchantTheme.colors.blue100blue500

        // Modifier order matters here. The first padding leaves an outer margin on the start, top
        // and end sides only. Background and border are then drawn inside that margin with the
        // same small shape, and padding8 insets the content. Swapping these steps would paint the
        // background into the margin.
        Row(
            modifier =
                Modifier
                    .padding(start = padding8, top = padding8, end = padding8)
                    .background(
                        color = backgroundColor,
                        shape = shapes.small,
                    )
                    .border(
                        border = BorderStroke(defaultBorderSize, borderColor),
                        shape = shapes.small,
                    )
                    .padding(padding8)
                    .fillMaxWidth(),
        ) {
            // The icon gets a gray backdrop in the extraLarge shape, padded by padding4. Its empty
            // onClick makes a tap do nothing.
            MerchantVector(
                modifier =
                    Modifier
                        .background(
                            color = Color.Gray,
                            shape = shapes.extraLarge,
                        )
                        .padding(padding4),
                imageVector = Icons.Outlined.Info,
                tint = lightFFF,
                onClick = {},
            )

            // weight(1f) gives the text column all width left after the icon and the button, so
            // long titles or messages wrap instead of pushing the button away.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(horizontal = padding8),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MerchantText(
                    text = data.title,
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.sixteen700,
                )
                MerchantText(
                    text = data.message,
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.twelve400,
                )
            }

            // actionText holds a string resource id, not literal text, as marked with @StringRes
            // in the state class.
            MerchantButton(
                text = data.actionText,
                onClick = data.onAction,
            )
        }
    }
}
