/*
 * Checks how the login result handler turns a failed login into view-model state. Each case runs
 * the handler with only an error response. errorShown then asserts the outcome every failure
 * shares (error flag raised, loading cleared, auth store logged out) and returns the shown message
 * for the test to compare.
 */
package app.loginscreen

import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.network.models.response.error.ErrorResponse
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.LoggedInState
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginResultHandlerTest {

    private fun errorShown(error: ErrorResponse): String {
        // isLoading starts raised so that the assertion below proves the handler lowers it. The
        // logged-in state is read from the IData.authStore global, not from the view model.
        val viewModel = LoginViewModel().apply { isLoading.value = true }
        LoginResultHandler(viewModel, ApplicationProvider.getApplicationContext(), false)
            .invoke(null, error, false, null, false)
        assertTrue(viewModel.apiError.value)
        assertFalse(viewModel.isLoading.value)
        assertEquals(LoggedInState.LOGGED_OUT, IData.authStore.uiState.value.loggedInState)
        return viewModel.apiErrorMessage.value
    }

    @Test
    fun onlyError104ReadsAsBadCredentialsOtherErrorsShowTheirMessage() {
        // Only code 104 maps to the fixed credentials text and replaces the server's own message.
        // Code 103 passes its message through, and an error given only the code 500 falls back to
        // the general support text.
        assertEquals("Invalid username or password", errorShown(ErrorResponse(errorCode = 104, message = "Unauthorized")))
        assertEquals("The temporary password must be changed",
            errorShown(ErrorResponse(errorCode = 103, message = "The temporary password must be changed")))
        assertEquals("General Error. Please contact support.", errorShown(ErrorResponse(errorCode = 500)))
    }
}
