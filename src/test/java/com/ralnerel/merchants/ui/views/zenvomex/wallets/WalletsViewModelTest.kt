/*
 * Robolectric test that starts the test servers and asks a fresh WalletsViewModel for wallets with
 * no session, then expects apiError set and the fixed wallets message.
 */
package com.ralnerel.merchants.ui.views.zenvomex.wallets

import android.os.Looper
import com.ralnerel.merchants.TestServers
import com.ralnerel.merchants.store.IData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WalletsViewModelTest {

    @Test
    fun refusedWalletFetchShowsItsMessage() {
        TestServers.start()
        IData.clearStates()
        val viewModel = WalletsViewModel()
        var completed = false
        // No session: the backend answers 401.
        viewModel.getWallets { completed = true }
        // Waits up to 10 seconds for the callback, idling the main looper every 20 ms so work
        // posted to it runs; on timeout the assertions still run on whatever state exists then.
        val end = System.currentTimeMillis() + 10_000
        while (!completed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(viewModel.apiError.value)
        assertEquals("We have encountered a problem fetching your wallets. Please try again later.", viewModel.apiErrorMessage.value)
    }
}
