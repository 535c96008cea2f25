/*
 * Robolectric tests that hand replies straight to ApiResultHandler, with no network, and check the
 * RegisterViewModel state left behind. A success should move to the partial step and open the
 * resend after 30 seconds of looper time. A failed resend should keep the step and report the
 * error both in the view model and as a toast.
 */
package merchants.filter

import android.os.Looper
import com.ralnerel.merchants.network.models.response.GenericSuccess
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegistrationProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** ApiResultHandler's OTP branch (variant 2), which RegisterViewModel.otp() hands the reply to. */
@RunWith(RobolectricTestRunner::class)
class OtpResultHandlerTest {

    @Test
    fun sentOtpMovesToThePartialStepAndAllowsAResendAfter30Seconds() {
        val viewModel = RegisterViewModel()
        // Set beforehand so the assertion below shows that the handler cleared it.
        viewModel.isLoading.value = true

        // The success object goes in the first slot and the error slot is null.
        ApiResultHandler(2, viewModel, false).invoke(GenericSuccess("sent"), null, false, null, false)

        assertEquals(RegistrationProgress.PARTIAL_REG, viewModel.currentStep.value)
        assertFalse(viewModel.isLoading.value)
        // idleFor advances the paused main looper's clock, so the resend flag is read just before
        // and exactly at 30 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(viewModel.canRequestOtpResend.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(viewModel.canRequestOtpResend.value)
    }

    @Test
    fun failedResendKeepsTheStepAndReportsTheError() {
        val viewModel = RegisterViewModel()
        viewModel.isResendOtpLoading.value = true

        // The error carries both message and metadata; the test expects metadata to become the
        // shown error text.
        ApiResultHandler(2, viewModel, true)
            .invoke(null, ErrorResponse(message = "Bad request", metadata = "Number blocked"), false, null, false)

        assertEquals(RegistrationProgress.MOBILE_NUMBER, viewModel.currentStep.value)
        assertTrue(viewModel.apiError.value)
        assertEquals("Number blocked", viewModel.apiErrorMessage.value)
        assertFalse(viewModel.isResendOtpLoading.value)
        assertEquals("Could not send OTP", ToastUtil.uiState.value.message)
    }
}
