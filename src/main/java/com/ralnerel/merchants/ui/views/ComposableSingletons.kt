/*
 * Keeps composable lambdas as vals of nested objects, so each lambda is built once and every use
 * passes the same instance. appContentLambda fills the screen, centres the app root and, in debug
 * builds, layers the banner lambda over it. The other object only wraps two toast components.
 */
package com.ralnerel.merchants.ui.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup
import com.ralnerel.merchants.helpers.AppConfig
import com.ralnerel.merchants.ui.components.ActionableToastUi
import com.ralnerel.merchants.ui.components.DebugBanner
import com.ralnerel.merchants.ui.components.ToastUi

object ComposableSingletons {

    object MainActivityKt {
        internal val debugBannerLambda: @Composable () -> Unit = {
            DebugBanner()
        }

        internal val appContentLambda: @Composable () -> Unit = {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                RalnerelMerchantsApp()
                // IS_DEBUG is read each time this lambda composes. When it is false, neither the
                // Popup nor the banner enters the composition.
                if (AppConfig.IS_DEBUG) {
                    // A Popup draws in its own window above the app content, so RalnerelMerchantsApp
                    // layout never shifts to make room for the banner.
                    Popup(alignment = Alignment.BottomEnd, content = debugBannerLambda)
                }
            }
        }
    }

    object MetchantsAppKt {
        internal val toastLambda: @Composable () -> Unit = {
            ToastUi()
        }

        internal val actionableToastLambda: @Composable () -> Unit = {
            ActionableToastUi()
        }
    }
}
