/*
 * Runs one of four no-argument actions on targetObj, chosen by selector. It returns Unit except in
 * the one case that reads a value, so it fits wherever a Function0 returning Any? is expected.
 */
package app.ui.lambdas

import android.content.Context
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.State
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.slices.AuthUiState
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.DocumentUploadViewModel
import com.ralnerel.merchants.utils.Preferences

/** Runs one of several no-argument actions on the captured object, chosen by [selector]. */
class BiometricErrorHandler(@JvmField val targetObj: Any?, @JvmField val selector: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                val store = targetObj as State<AuthUiState>
                // Flips the stored theme flag: a current value of true is written back as false,
                // and false as true.
                val isDarkTheme = store.value.isDarkTheme
                IData.authStore.setIsDarkTheme(!isDarkTheme)
                return Unit
            }
            1 -> {
                val value = targetObj as DrawerState
                // Returns the drawer's current offset as a boxed Float rather than Unit.
                return value.currentOffset
            }
            2 -> {
                (targetObj as DocumentUploadViewModel).toggleShowPrompt(false)
                return Unit
            }
            else -> {
                val context = targetObj as Context
                val obj = Preferences
                // Overwrites the biometrics setting in the general preferences, then tells the
                // user to sign in with wallet number and password instead.
                obj.setBiometrics(obj.generalPreferences(context), "")
                ToastUtil.show("Login Failed", "Please use wallet number & password to login", MessageType.Error)
                return Unit
            }
        }
    }
}
