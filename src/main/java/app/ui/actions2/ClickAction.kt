/*
 * Click handler that runs one of four flows, chosen by the integer given at construction. The
 * three untyped constructor values are cast inside each branch to what that branch needs. Branch 0
 * validates the change-password form, and branch 1 validates the current registration step. Branch
 * 2 starts a camera capture or asks for camera permission. Any other value exports transactions,
 * asking for storage permission first on older API levels. A failed validation only vibrates the
 * device, and the view model is called only when every check passes.
 */
package app.ui.actions2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.vibrate
import com.ralnerel.merchants.helpers.regex.checkEmail
import com.ralnerel.merchants.helpers.regex.checkMatchingPassword
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkNotBlank
import com.ralnerel.merchants.helpers.regex.checkOtp
import com.ralnerel.merchants.helpers.regex.checkPassword
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections.createImageUri
import com.ralnerel.merchants.ui.views.zenvomex.transactionhistory.exportTransactions
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel

/**
 * Click handler selected by [arity]: change password submit, registration step submit, camera
 * capture, or transaction export.
 */
public class ClickAction(
    private val context: Context,
    private val navigateToLambda: Any?,
    private val viewModel: Any,
    private val action: Any,
    private val arity: Int,
) : Function0<Unit> {
  /**
   * The form branches use this constructor. It stores the keyboard controller in navigateToLambda
   * and the navigation callback in action, which is where branches 0 and 1 read them back.
   */
  public constructor(
    keyboardController: SoftwareKeyboardController?,
    viewModel: ViewModel,
    context: Context,
    navigateTo: (NavItem) -> Unit,
    arity: Int,
  ) : this(context, keyboardController, viewModel, navigateTo, arity)

  public override fun invoke() {
    when (arity) {
      0 -> {
        val viewModel = viewModel as ChangePasswordViewModel
        val navigateTo = action as (NavItem) -> Unit
        val keyboardController = navigateToLambda as SoftwareKeyboardController?
        keyboardController?.hide()
        // The first element of each result pair is the error flag. All three checks run before the
        // test below, so every field gets its own message at once.
        viewModel.userOldPasswordError.value = checkNotBlank("Old password",
            viewModel.userOldPassword.value as String)
        viewModel.userNewPasswordError.value = checkPassword(viewModel.userNewPassword.value as
            String)
        viewModel.userNewPasswordConfirmError.value =
            checkMatchingPassword(viewModel.userNewPassword.value as String,
            viewModel.userNewPasswordConfirm.value as String)
        if (viewModel.userOldPasswordError.value.first ||
            viewModel.userNewPasswordError.value.first ||
            viewModel.userNewPasswordConfirmError.value.first) {
          context.vibrate()
        } else {
          keyboardController?.hide()
          // The view model receives a NavigateAction with selector 0, which calls navigateTo with
          // Home when invoked.
          viewModel.changePasswordWithOldPassword(NavigateAction(0, navigateTo))
        }
      }

      1 -> {
          val viewModel = viewModel as RegisterViewModel
          val navigateTo = action as (NavItem) -> Unit
          val keyboardController = navigateToLambda as SoftwareKeyboardController?
          keyboardController?.hide()
          // First step validates the mobile number only, second step the full form
          when (viewModel.currentStep.value.ordinal) {
            0 -> {
              viewModel.userMobileError.value = checkMobile(viewModel.userMobile.value as String)
              if (viewModel.userMobileError.value.first) {
                context.vibrate()
              } else {
                keyboardController?.hide()
                // This step only requests an OTP. The mobile number is checked again in the next
                // step together with the other fields.
                viewModel.otp()
              }
            }

            // Ordinals above 1 match neither branch, so the click does nothing on later steps.
            1 -> {
              viewModel.userMobileError.value = checkMobile(viewModel.userMobile.value as String)
              viewModel.userPasswordError.value = checkPassword(viewModel.userPassword.value as
                  String)
              viewModel.userEmailError.value = checkEmail(viewModel.userEmail.value as String)
              viewModel.userOtpError.value = checkOtp(viewModel.userOtp.value as String)
              // Any one of the four flags blocks registration. For example, a valid mobile number
              // with a bad OTP still vibrates the device and skips partialRegister.
              if (viewModel.userMobileError.value.first || viewModel.userPasswordError.value.first ||
                  viewModel.userEmailError.value.first || viewModel.userOtpError.value.first) {
                context.vibrate()
              } else {
                viewModel.partialRegister(context, navigateTo)
              }
            }
          }
      }

      2 -> {
          // Here the three stored values are the image Uri state, the camera launcher and the
          // permission launcher, in constructor order.
          val imageUri = navigateToLambda as MutableState<Uri?>
          val cameraLauncher = viewModel as ManagedActivityResultLauncher<Uri?, Boolean>
          val cameraPermissionLauncher = action as ManagedActivityResultLauncher<String, Boolean>
          when (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)) {
            PackageManager.PERMISSION_GRANTED -> {
              try {
                // The new Uri is kept in the shared state and is also passed to the launcher. If
                // creating it or launching fails, the exception is only logged.
                imageUri.value = createImageUri(context)
                cameraLauncher.launch(imageUri.value)
              } catch (e: Exception) {
                Log.e("DocumentSection", "Error taking image", e)
              }
            }

            else -> {
              // Without the grant, only the permission request is launched, and the capture does
              // not start in this call.
              cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
          }
      }

      else -> {
        val filePermissionLauncher = navigateToLambda as ManagedActivityResultLauncher<String, Boolean>
        val exportLoading = viewModel as MutableState<Boolean>
        val transactions = action as MutableState<Map<String, List<TransactionsResponseItem>>>
        // Storage permission is checked only up to API 31 (S). On newer versions the export runs
        // directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
          when (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PackageManager.PERMISSION_GRANTED -> exportTransactions(context, exportLoading, transactions)
            else ->
              filePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          }
        } else {
          exportTransactions(context, exportLoading, transactions)
        }
      }
    }
  }
}
