/*
 * Shows toast messages in Compose. ToastUi reads the shared state from ToastUtil and passes it to
 * Toast. Toast animates a RalnerelMessage in and out, and for timed toasts it calls ToastUtil.hide
 * once the duration has passed. The close button also hides through ToastUtil.hide, so visibility
 * is settled in the shared state flow. CustomToast is separate: it turns
 * CustomToastData.showCustomToast on for five seconds and shows a sample message in a popup at the
 * bottom centre.
 */
package com.ralnerel.merchants.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.window.Popup
import kotlinx.coroutines.delay

@Composable
fun CustomToast() {
    // Keyed on Unit, this runs once when CustomToast enters composition; the popup below is drawn
    // whatever the flag holds.
    LaunchedEffect(key1 = Unit){
        CustomToastData.showCustomToast.value = true
        delay(5000)
        CustomToastData.showCustomToast.value = false
    }
    Popup(alignment = Alignment.BottomCenter) {
        Toast_Preview()
    }
}

@Composable
fun ToastUi() {
    val state by ToastUtil.uiState.collectAsState()
    Toast(data = state, direction = Alignment.CenterHorizontally)
}

/**
 * Draws the toast described by data, placed across the width by direction.
 */
@Composable
fun Toast(data: ToastUiState, direction: Alignment.Horizontal) {
    val state = data
    // Only a shown toast with a positive duration gets a timer; the -1 that ToastUtil uses means
    // it stays until hidden.
    if (state.isToastShown && state.visibleDurationInMs > 0) {
        // Keyed on isToastShown, so calling show again while a toast is visible does not restart
        // the timer, and the earlier delay still hides the new content.
        LaunchedEffect(key1 = state.isToastShown) {
            delay(state.visibleDurationInMs.toLong())
            ToastUtil.hide()
        }
    }
    // fillMaxWidth followed by wrapContentWidth(direction) lets the message sit left, centre or
    // right across the full width.
    AnimatedVisibility(
        visible = state.isToastShown,
        modifier = Modifier.fillMaxWidth().wrapContentWidth(direction),
        enter = slideInVertically()
                + expandVertically(
            expandFrom = Alignment.Top
        )
                + fadeIn(initialAlpha = 0.3f),
        exit = slideOutVertically(tween(250, easing = FastOutLinearInEasing)){3}
    ) {
        // For a toast that cannot be dismissed, onClose is passed as null so no close action is
        // given.
        RalnerelMessage(
            title = state.title,
            message = state.message,
            type = state.messageType,
            onClose = if (state.isDismissible) { { ToastUtil.hide() } } else null,
        )
    }
}

/**
 * The sample toast that CustomToast shows for its five seconds.
 */
@Composable
fun Toast_Preview() {
    RalnerelMessage(message = CustomToastData.getMessage())
}
