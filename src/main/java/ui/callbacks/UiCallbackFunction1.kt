/*
 * Implements one-argument callbacks, chosen by a selector, for biometric prompts, the camera
 * permission result, login completion and the navigation drawer list. Three captures are stored
 * and cast per branch in invoke(). The argument p is the value the caller delivers: an
 * authentication result, a permission Boolean or a LazyListScope. Every branch returns Unit.
 */
package ui.callbacks

import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import android.content.Context
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.enums.NavPosition
import com.ralnerel.merchants.helpers.biometrics.CryptoManager
import com.ralnerel.merchants.helpers.biometrics.EncryptedData
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.createImageUri
import com.ralnerel.merchants.ui.views.auth.login.LoginViewModel
import com.ralnerel.merchants.ui.views.drawer.drawerItemContent

@Suppress("UNCHECKED_CAST")
class UiCallbackFunction1 : Function1<Any?, Any?> {
    @JvmField
    val selector: Int
    @JvmField
    val capturedFirst: Any?
    @JvmField
    val capturedSecond: Any?
    @JvmField
    val capturedThird: Any?

    constructor(capturedFirst: Any?, capturedThird: Any?, capturedSecond: Any?, selector: Int) {
        // This constructor takes the third capture before the second; since the fields are
        // assigned by name, the order matters only to callers.
        this.selector = selector
        this.capturedFirst = capturedFirst
        this.capturedThird = capturedThird
        this.capturedSecond = capturedSecond
    }

    /**
     * This constructor differs only in parameter order: the second capture is typed as a function
     * and the selector comes before the third capture.
     */
    constructor(capturedFirst: Any?, capturedSecond: Function1<*, *>?, selector: Int, capturedThird: Any?) {
        this.selector = selector
        this.capturedFirst = capturedFirst
        this.capturedSecond = capturedSecond
        this.capturedThird = capturedThird
    }

    override fun invoke(p: Any?): Any? {
        when (this.selector) {
            0 -> {
                val result = p as BiometricPrompt.AuthenticationResult
                val cryptoManager = this.capturedFirst as CryptoManager
                val onSuccess = this.capturedSecond as Function1<Any?, Unit>
                // Decryption happens only when the prompt returned a cipher; without a crypto
                // object, onSuccess is never called.
                val cipher = result.cryptoObject?.cipher
                if (cipher != null) {
                    // A null EncryptedData passes an empty ciphertext to decryptData instead of
                    // failing.
                    val encryptedData = this.capturedThird as EncryptedData?
                    val ciphertext = encryptedData?.ciphertext ?: ByteArray(0)
                    onSuccess.invoke(cryptoManager.decryptData(ciphertext, cipher))
                }
            }
            1 -> {
                val authenticationResult = p as BiometricPrompt.AuthenticationResult
                val cryptoManager = this.capturedFirst as CryptoManager
                val token = this.capturedThird as String
                val onSuccess = this.capturedSecond as Function1<Any?, Unit>
                val cipher = authenticationResult.cryptoObject?.cipher
                if (cipher != null) {
                    // The token is encrypted with the prompt-authorised cipher and saved before
                    // onSuccess runs, so the saved data exists when the callback receives the
                    // result.
                    cryptoManager.writeCipherDataToSharedPrefs(cryptoManager.encryptData(token, cipher))
                    onSuccess.invoke(authenticationResult)
                }
            }
            2 -> {
                val success = p as Boolean
                val uri = this.capturedFirst as MutableState<Uri?>
                val context = this.capturedThird as Context
                val cameraLauncher = this.capturedSecond as ManagedActivityResultLauncher<Uri?, Boolean>
                // Only a granted permission creates a new image URI; it is stored in the shared
                // state before the camera is launched with it.
                if (success) {
                    // Failures from creating the URI or launching the camera are logged and
                    // swallowed, so no camera opens.
                    try {
                        uri.value = createImageUri(context)
                        cameraLauncher.launch(uri.value)
                    } catch (error: Exception) {
                        Log.e("DocumentSection", "Error taking image", error)
                    }
                }
            }
            3 -> {
                val loginViewModel = this.capturedFirst as LoginViewModel
                val navigateTo = this.capturedSecond as Function1<Any?, Unit>
                val onComplete = this.capturedThird as Function0<Unit>
                // The loading flag is cleared, then the app navigates to Home, then onComplete
                // runs, in that order.
                loginViewModel.isLoading.value = false
                navigateTo.invoke(NavItem.Home)
                onComplete.invoke()
            }
            else -> {
                // Here p is the LazyListScope in which the drawer list is built.
                val scope = p as LazyListScope
                val authUiState = this.capturedFirst as State<*>
                val navigateTo = this.capturedSecond as Function1<Any?, Unit>
                val drawerState = this.capturedThird as DrawerState
                // only the items meant for the left-hand drawer are listed
                val asList = ArrayList<NavItem>()
                for (navItem in NavItem.entries) {
                    // position is a collection, so an item assigned to several positions is
                    // included if Left is among them.
                    if (navItem.position.contains(NavPosition.Left)) {
                        asList.add(navItem)
                    }
                }
                // Each row receives the whole filtered list and its own index along with the item,
                // plus the captured auth state, navigation callback and drawer state.
                scope.itemsIndexed(asList) { index, navItem ->
                    drawerItemContent(asList, index, navItem, authUiState, navigateTo, drawerState)
                }
            }
        }
        // Returned for every selector, since no branch produces a value of its own.
        return Unit
    }
}
