@file:JvmName("RememberMerchantsNavControllerKt")

package com.ralnerel.merchants.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * Kotlin entry to [NavControllerKt.rememberMerchantsNavController]: remembers a [NavController] on
 * a host controller of its own (defaults bit 1), whose "Menu" item runs [launchedDrawerAction].
 */
@Composable
fun rememberMerchantsNavController(launchedDrawerAction: () -> Unit): NavController =
    NavControllerKt.rememberMerchantsNavController(null, launchedDrawerAction, currentComposer, 0, 1)
