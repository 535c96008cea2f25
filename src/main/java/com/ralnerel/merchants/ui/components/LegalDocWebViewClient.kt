/*
 * Mirrors WebView page loading into a shared Compose boolean: set true when a page starts and
 * false when it finishes, driving a loading overlay.
 */
package com.ralnerel.merchants.ui.components

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

internal class LegalDocWebViewClient(private val state: MutableState<Boolean>) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        this.state.value = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        this.state.value = false
    }
}
