/*
 * Shows a debug-only environment switcher. When AppConfig.IS_DEBUG is set, Env places a small
 * EnvBadge in a popup at the bottom-left, and tapping it toggles a local flag that opens a modal
 * bottom sheet. The sheet lists one EnvOption for PROD and one for DEV. Tapping an option calls
 * IData.authStore.setEnvironment, and both the badge text and the highlighted option are read from
 * the same authStore uiState flow.
 */
package com.ralnerel.merchants.ui.views.environment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup

import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.enums.AppEnv
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.AppBarTitle
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultElevation
import com.ralnerel.merchants.ui.theme.halfShapes
import com.ralnerel.merchants.ui.theme.padding16
import com.ralnerel.merchants.ui.theme.padding32
import com.ralnerel.merchants.ui.theme.padding8

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are marked
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Env(
) {
    val uiState = IData.authStore.uiState.collectAsState()
    // The flag starts false, and only the badge click changes it to true, so nothing opens unless
    // the debug badge is shown.
    val showSheet = remember { mutableStateOf(false) }
    // Setting skipPartiallyExpanded to true makes the sheet open straight to its full height, with
    // no half-open stop.
    val sheetState = androidx.compose.material3.rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // The sheet is composed only while the flag is true, so it is removed when dismissal flips the
    // flag back to false.
    if (showSheet.value) {
        // Choosing an option does not change showSheet, so the sheet stays open until it is
        // dismissed. With contentWindowInsets set to the IME, the content is padded only for the
        // on-screen keyboard.
        androidx.compose.material3.ModalBottomSheet(
            onDismissRequest = { showSheet.value = !showSheet.value },
            sheetState = sheetState,
            shape = halfShapes.medium,
            containerColor = MerchantTheme.colors.lightF2Fdark333,
            contentWindowInsets = { WindowInsets.ime }
        ) {
            Column(
                modifier = Modifier.padding(
                    start = padding8, top = 0.dp, end = padding8, bottom = padding32
                ), verticalArrangement = Arrangement.Top
            ) {
                AppBarTitle("Environment")
                Column(
                    modifier = Modifier
                        .padding(top = padding8)
                        .fillMaxWidth()
                        .padding(padding8), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The highlight is computed from uiState on every recomposition, so it moves
                    // only after the store publishes the new environment.
                    EnvOption(
                        selected = uiState.value.environment == AppEnv.PROD,
                        label = AppEnv.PROD.title,
                        onClick = { IData.authStore.setEnvironment(AppEnv.PROD) }
                    )
                    EnvOption(
                        selected = uiState.value.environment == AppEnv.DEV,
                        label = AppEnv.DEV.title,
                        onClick = { IData.authStore.setEnvironment(AppEnv.DEV) }
                    )
                }
            }
        }
    }

    // With this flag off, neither the badge nor the sheet can appear.
    if (AppConfig.IS_DEBUG) {
        // Popup draws the badge above the rest of the screen, anchored to the bottom-start corner
        // of its parent.
        Popup(alignment = Alignment.BottomStart) {
            EnvBadge(
                onClick = { showSheet.value = !showSheet.value }
            )
        }
    }
}

@Composable
fun EnvBadge(
    onClick: () -> Unit
) {
    // The badge collects uiState itself, so its label updates on its own when the environment
    // changes.
    val uiState = IData.authStore.uiState.collectAsState()
    Column(
        modifier = Modifier
            .background(androidx.compose.ui.graphics.Color.Black)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "ENV: " + uiState.value.environment.title,
            modifier = Modifier.padding(
                vertical = 0.dp, horizontal = 10.dp
            ),
            color = androidx.compose.ui.graphics.Color.White,
            style = TextStyle(
                fontWeight = FontWeight.W600
            )
        )
    }
}

@Composable
fun EnvOption(
    selected: Boolean,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier is chained after the fixed outer padding with then, so it adds to that
    // padding and does not replace it.
    MerchantCard(
        modifier = Modifier
            .padding(padding8)
            .then(modifier),
        backgroundColor = MerchantTheme.colors.lightFFFdark333,
        elevation = defaultElevation
    ) {
        // clickable comes before padding, so the tap area and the green selected background cover
        // the whole padded row. An unselected row uses Color.Unspecified, which leaves the card's
        // own color showing.
        Column(
            modifier = Modifier
                .clickable(onClick = onClick)
                .background(
                    if (selected) MerchantTheme.colors.green439 else androidx.compose.ui.graphics.Color.Unspecified
                )
                .padding(vertical = padding16, horizontal = padding8)
                .fillMaxWidth(), verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            MerchantText(
                text = label,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = padding8),
                color = MerchantTheme.colors.dark000lightFFF,
                style = MerchantTheme.typography.sixteen700.copy(
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
