/*
 * Checks that LoginClickHandler stops at validation when the mobile number and password are empty:
 * each field's error state is set, loading stays off and nothing is navigated to.
 */
package app.loginscreen

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the application context handed to the handler.
 */
@RunWith(RobolectricTestRunner::class)
class LoginClickHandlerTest {

    @Test
    fun blankFieldsAreFlaggedAndNoLoginIsStarted() {
        val viewModel = LoginViewModel()
        val mobileError = mutableStateOf(Pair(false, ""))
        val passwordError = mutableStateOf(Pair(false, ""))
        // Collects every target passed to the navigation lambda.
        val navigated = mutableListOf<Any>()

        LoginClickHandler(
            mobileError, mutableStateOf(""), passwordError, mutableStateOf(""), null, viewModel,
            ApplicationProvider.getApplicationContext(), mutableStateOf(true), { navigated += it }
        ).invoke()

        // Both fields report their own error, and the request (which raises isLoading) never starts.
        assertEquals(Pair(true, "Mobile number cannot be empty"), mobileError.value)
        // Only the password flag is checked, not its message.
        assertTrue(passwordError.value.first)
        assertFalse(viewModel.isLoading.value)
        assertTrue(navigated.isEmpty())
    }
}
