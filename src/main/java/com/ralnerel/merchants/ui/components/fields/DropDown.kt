/*
 * Renders a tappable field that opens a Material 3 exposed dropdown menu of DropDownItem entries,
 * and shows a red message banner under it when flagged. One local `open` state drives the menu,
 * the field's border and text colours, and a coroutine that rotates the arrow icon. Callers
 * control the banner through the shared `expanded` pair: its Boolean shows the banner and its
 * String is the banner's text. Choosing an item calls `onItemSelected`, sets `selection` to true,
 * clears the pair and closes the menu, so the caller's states and the local one change together in
 * one click.
 */
package com.ralnerel.merchants.ui.components.fields

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.ui.components.MerchantHorizontalDivider
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultBorderSize
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.lightFFF
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding4
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.theme.shapes
import kotlinx.coroutines.launch

/**
 * Lays out a Column holding the dropdown box and, below it, the optional banner. A null `options`
 * renders an empty menu. A non-null `itemContent` replaces the default title text for every item,
 * while the click handling and dividers around it stay the same.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MerchantDropDown(
    label: String,
    modifier: Modifier = Modifier,
    hint: String? = null,
    options: ArrayList<DropDownItem>? = arrayListOf(),
    itemContent: (@Composable (DropDownItem) -> Unit)? = null,
    expanded: MutableState<Pair<Boolean, String>> = mutableStateOf(Pair(false, "")),
    selection: MutableState<Boolean> = mutableStateOf(false),
    enabled: Boolean = true,
    onItemSelected: ((DropDownItem) -> Unit)? = null,
) {
    // The scope is tied to this composition, so a rotation launched in it is cancelled when the
    // field leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // This uses plain remember, not rememberSaveable, so after the activity is recreated the menu
    // always starts closed.
    val open = remember { mutableStateOf(false) }
    // This value survives recreation. If the menu was open when state was saved it holds -180, the
    // Animatable below starts there, and because `open` comes back false the effect turns the
    // arrow back to 0.
    var rotatePointer = rememberSaveable { mutableFloatStateOf(0f) }
    val pointerRotation = remember { Animatable(rotatePointer.floatValue) }
    // Turn the arrow by half a circle each time the menu opens or closes
    LaunchedEffect(key1 = open.value) {
        // A later animateTo on the same Animatable cancels this one, so a quick close then reopen
        // turns the arrow from wherever it stopped.
        coroutineScope.launch {
            if (!open.value) {
                pointerRotation.animateTo(
                    0f,
                    tween(
                        durationMillis = 250,
                        delayMillis = 0,
                        easing = LinearEasing,
                    ),
                )
                // Closing turns the arrow back to its rest angle 0 (pointing down). The next
                // opening then aims at -180 again instead of drifting further each cycle.
                rotatePointer.floatValue = 0f
            } else {
                // The target is the stored angle minus 180. Since every finished close stores 0,
                // the arrow turns from 0 to -180 over 250 ms.
                pointerRotation.animateTo(
                    rotatePointer.floatValue - 180f,
                    tween(
                        durationMillis = 250,
                        delayMillis = 0,
                        easing = LinearEasing,
                    ),
                )
                // Storing -180 records the open angle; the next closing turns back to the rest
                // angle 0.
                rotatePointer.floatValue = -180f
            }
        }
    }

    // One interaction source is shared by every item, and with indication set to null, taps on
    // items draw no ripple.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    // An open menu takes priority over the error flag. Example: with the banner showing and the
    // menu open, the border is green; once the menu closes it turns red500 again until an item is
    // picked.
    val borderMod = if (open.value) {
        MerchantTheme.colors.green439
    } else if (expanded.value.first) {
        red500
    } else {
        MerchantTheme.colors.light9B9
    }

    // A non-blank hint is drawn in the main text colour. Otherwise the label stays grey until the
    // menu opens, and when disabled the text is always grey.
    val fontColor = if (enabled && !hint.isNullOrBlank()) {
        MerchantTheme.colors.dark000lightFFF
    } else if (enabled && open.value) {
        MerchantTheme.colors.dark000lightFFF
    } else {
        MerchantTheme.colors.light9B9
    }

    Column(verticalArrangement = Arrangement.Top) {
        // Taps on the anchor row hand the toggled value to onExpandedChange, which writes it to
        // `open`. `enabled` gates only the menu's own expanded flag below.
        ExposedDropdownMenuBox(
            expanded = open.value,
            onExpandedChange = {
                open.value = it
            },
            modifier = modifier,
        ) {
            // The top padding comes before the background, so the drawn field sits 8 dp below the
            // box's top. menuAnchor makes the whole row the tap target and the point the menu
            // drops from.
            Row(
                modifier = Modifier
                    .padding(
                        top = padding8,
                    )
                    .height(fieldHeight)
                    .background(MerchantTheme.colors.lightFFFdark333, shapes.small)
                    .border(
                        width = 1.dp,
                        color = borderMod,
                        shape = shapes.small,
                    )
                    .padding(
                        horizontal = padding16,
                    )
                    .menuAnchor(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight of 1 gives the text all the width left after the arrow, which keeps the
                // arrow at the right edge.
                Box(modifier = Modifier.weight(1f), propagateMinConstraints = false) {
                    // The hint replaces the label whenever it is non-blank; a null, empty or
                    // whitespace-only hint falls back to the label.
                    if (!hint.isNullOrBlank()) {
                        MerchantText(
                            text = hint,
                            color = fontColor,
                            style = MerchantTheme.typography.fourteen400,
                        )
                    } else {
                        MerchantText(
                            text = label,
                            color = fontColor,
                            style = MerchantTheme.typography.fourteen400,
                        )
                    }
                }

                // The rotation reads the Animatable's current value, so the icon follows the
                // animation: 0 points down and -180 points up.
                MerchantVector(
                    Modifier.rotate(pointerRotation.value),
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    tint = if (enabled) {
                        MerchantTheme.colors.dark000lightFFF
                    } else {
                        MerchantTheme.colors.dark606lightCCC
                    },
                    onClick = {},
                )
            }

            // The menu shows only while both `enabled` and `open` are true. A tap outside it calls
            // onDismissRequest, which sets `open` to false and so also turns the arrow back.
            ExposedDropdownMenu(
                expanded = enabled && open.value,
                onDismissRequest = {
                    open.value = false
                },
                modifier = Modifier
                    .padding(top = padding4)
                    .fillMaxWidth()
                    .background(MerchantTheme.colors.lightFFFdark333, shapes.small)
                    .border(
                        width = 1.dp,
                        color = borderMod,
                        shape = shapes.small,
                    ),
            ) {
                // Items are drawn in list order, and each click closure captures its own item.
                options?.forEachIndexed { index, itemData ->
                    val clickLambda = {
                        onItemSelected?.invoke(itemData)
                        selection.value = true
                        expanded.value = Pair(false, "")
                        open.value = false
                    }
                    // The whole item column is the click target, including a custom `itemContent`
                    // and the divider under it.
                    Column(
                        modifier = Modifier.clickable(
                            interactionSource = mutableInteractionSource,
                            indication = null,
                            onClick = clickLambda,
                        ),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // Custom content gets the item as it is; the default shows only `title`,
                        // padded 8 dp on every side.
                        if (itemContent != null) {
                            itemContent(itemData)
                        } else {
                            MerchantText(
                                text = itemData.title,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(padding8),
                                color = MerchantTheme.colors.dark000lightFFF,
                                style = MerchantTheme.typography.fourteen400,
                            )
                        }
                        // Dividers go only between items, never after the last one, so a single
                        // option shows no divider.
                        if (index != options.lastIndex) {
                            MerchantHorizontalDivider()
                        }
                    }
                }
            }
        }

        // The banner shows while the pair's flag is true. Picking an item resets the pair to
        // (false, ""), which hides the banner and drops the red border.
        if (expanded.value.first) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding4)
                    .background(red500.copy(0.5f), shapes.small)
                    .border(
                        width = defaultBorderSize,
                        color = red500,
                        shape = shapes.small,
                    )
                    .padding(padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MerchantVector(
                    imageVector = Icons.Outlined.ErrorOutline,
                    modifier = Modifier.size(14.dp),
                    tint = lightFFF,
                    onClick = {},
                )
                // The message is the pair's second element, drawn as it is, in white italic on a
                // half-transparent red background.
                MerchantText(
                    text = expanded.value.second,
                    modifier = Modifier.padding(start = padding4),
                    color = lightFFF,
                    style = MerchantTheme.typography.eleven700Italic,
                )
            }
        }
    }
}
