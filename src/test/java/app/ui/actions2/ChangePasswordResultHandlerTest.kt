/*
 * Drives the change-password result handler once with a success and once with a refusal. Each time
 * it checks the step, the busy flags and the resend gate on a fresh view model. The success case
 * also advances the main looper, which shows that resend is re-enabled by work scheduled on that
 * looper within 30 seconds.
 */
package app.ui.actions2

import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChangePasswordResultHandlerTest {

    @Test
    fun sentPinMovesToTheNextStepAndAllowsResendAfterTheTimeout() {
        val viewModel = ChangePasswordViewModel()
        viewModel.isLoading.value = true
        // Both busy flags start raised so the assertions below show that the handler clears each
        // of them.
        viewModel.isResendingPassword.value = true

        ChangePasswordResultHandler(viewModel, false).invoke(GenericSuccess(), null, false, null, false)

        assertEquals(1, viewModel.currentStep.intValue)
        assertFalse(viewModel.isLoading.value)
        assertFalse(viewModel.isResendingPassword.value)
        // Straight after success, resend is still blocked. It opens only after the Robolectric
        // main looper runs 30 seconds of fake time, so the gate is lifted by a timed task and not
        // at once.
        assertFalse(viewModel.canRequestPasswordResend.value)
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(viewModel.canRequestPasswordResend.value)
    }

    @Test
    fun refusedResetStaysOnTheNumberStepWithTheServerMessage() {
        val viewModel = ChangePasswordViewModel()

        ChangePasswordResultHandler(viewModel, false)
            .invoke(null, ErrorResponse(message = "Unknown wallet number"), false, null, false)

        // A refusal leaves the flow on step 0, the number entry, and shows the server's text
        // unchanged.
        assertEquals(0, viewModel.currentStep.intValue)
        assertTrue(viewModel.apiError.value)
        assertEquals("Unknown wallet number", viewModel.apiErrorMessage.value)
        // A refusal never arms the resend gate, since no PIN was sent.
        assertFalse(viewModel.canRequestPasswordResend.value)
    }
}
