/*
 * Hosts the merchant app's Compose UI and keeps the session token fresh while the activity is
 * visible. onCreate styles the system bars from the auth store's theme flag, starts an update
 * check with itself as listener, and sets the content. onStart inspects the stored access token,
 * picks one refresh path, and then starts the repeating refresh job that onStop cancels. That job
 * is held in tokenRefreshJob and is replaced each time it fires.
 */
package com.ralnerel.merchants.ui.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import co.za.ralnerel.android_ralnerel_update.classes.UpdateToLatest
import com.ralnerel.merchants.helpers.features.JwtHelper
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.theme.dark000
import com.ralnerel.merchants.utils.Mobile
import com.ralnerel.merchants.utils.Preferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MainActivity : FragmentActivity(), UpdateToLatest.AppVersionCheckerListenerInterface {
    /**
     * Holds the latest refresh chain. onStart and the posted callback overwrite it, and onStop
     * cancels whatever it holds.
     */
    var tokenRefreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme flag is read once, before super.onCreate, so the bar styles stay as they are
        // until the activity is recreated.
        val currentState = IData.authStore.uiState.value
        enableEdgeToEdge(
            navigationBarStyle = if (currentState.isDarkTheme) {
                SystemBarStyle.dark(scrim = dark000.toArgb())
            } else {
                // In light mode the same colour is passed as both scrim arguments, and the status
                // and navigation bars always get identical styles.
                SystemBarStyle.light(dark000.toArgb(), dark000.toArgb())
            },
            statusBarStyle = if (currentState.isDarkTheme) {
                SystemBarStyle.dark(scrim = dark000.toArgb())
            } else {
                SystemBarStyle.light(dark000.toArgb(), dark000.toArgb())
            }
        )

        super.onCreate(savedInstanceState)

        // Check for updates
        val app = UpdateToLatest()
        // The activity is both the context and the listener, so onNoUpdate below receives the
        // no-update callback.
        app.checkLatestVersion(this, "BTGH", this, null, false)

        // The app, with the debug banner over it in debug builds.
        setContent(content = ComposableSingletons.MainActivityKt.appContentLambda)
    }

    override fun onStart() {
        super.onStart()
        val data = IData.authStore.uiState
        // Nothing is refreshed for a logged-out user, but the periodic job below is still started.
        if (data.value.loggedInState != LoggedInState.LOGGED_OUT) {
            val isNotBlank = data.value.accessToken.isNotBlank()
            val mobile: Mobile? = if (isNotBlank) JwtHelper.decode(data.value.accessToken) else null

            // The token decodes and is not yet expired but falls inside the refresh window, so a
            // background refresh is launched.
            if (mobile != null && with(JwtHelper) { mobile.willExpireWithinRefreshTime() && !mobile.hasExpired() }) {
                lifecycleScope.launch {
                    IData.authStore.refreshInBackground(this@MainActivity)
                }
            } else if (!(data.value.accessToken.isBlank()) && JwtHelper.decode(data.value.accessToken)?.let { with(JwtHelper) { it.hasExpired() } } == true) {
                lifecycleScope.launch {
                    IData.authStore
                        .refresh(this@MainActivity, lifecycleScope = this@MainActivity.lifecycleScope)
                }
            } else {
                // This branch handles a blank token, an undecodable one, or one well within its
                // lifetime. It refreshes only if the remembered-login preference is set and the
                // state is not already LOGGED_IN.
                val rememberLogin = Preferences.getRememberLogin(
                    Preferences.customPreference(this@MainActivity, "REMEMBER")
                )
                if (rememberLogin && data.value.loggedInState != LoggedInState.LOGGED_IN)
                    lifecycleScope.launch {
                        IData.authStore
                            .refresh(this@MainActivity, lifecycleScope = this@MainActivity.lifecycleScope)
                    }
            }
        }
        tokenRefreshJob = setToRefresh()
    }

    override fun onStop() {
        // Cancelling the job runs the finally block in setToRefresh, which drops the pending
        // callback so nothing fires while stopped.
        tokenRefreshJob?.cancel()
        super.onStop()
    }

    /**
     * Schedules one refresh 18 minutes ahead (1000 * 60 * 18 = 1,080,000 ms), and the posted
     * callback reschedules itself, forming a repeating chain. The Job stays active until it is
     * cancelled, and cancelling it removes the pending callback from the Handler.
     */
    fun setToRefresh(): Job = lifecycleScope.launch {
        try {
            val handler = Handler(Looper.getMainLooper())
            if (isActive) {
                handler.postDelayed({
                    IData.authStore.refreshInBackground(this@MainActivity)
                    // This ends the old job's wait, and its finally clears its own Handler, before
                    // a new job with a new Handler posts the next callback.
                    tokenRefreshJob?.cancel()
                    tokenRefreshJob = setToRefresh()
                }, 1000L * 60 * 18)
                // removeCallbacksAndMessages(null) clears only this Handler instance's messages,
                // and each job creates its own.
                try { awaitCancellation() } finally { handler.removeCallbacksAndMessages(null) }
            }
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            Log.e(
                MainActivity::class.simpleName,
                "had a terrible error ${err.message}"
            )
        }
    }

    override fun onNoUpdate() {
    }
}
