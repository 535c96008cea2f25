/*
 * Bundles a numbered UI action with two captured values so it can be handed around as a
 * no-argument callback and run later. The constructors store a selector, a target and a payload.
 * invoke() switches on the selector, casts target and payload to the types that branch expects,
 * and then acts: it clears stored biometrics, calls the password-change API, checks storage
 * permission before a download, opens a CSV, updates filter or wallet state, or navigates. The
 * casts succeed only if the creator pairs each selector with matching captures; a mismatch throws
 * ClassCastException when the action runs, not when it is built.
 */
package ui.callbacks

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.enums.AddWalletStep
import com.ralnerel.merchants.enums.FilterStatus
import com.ralnerel.merchants.enums.FilterValues
import com.ralnerel.merchants.enums.MessageType
import com.ralnerel.merchants.enums.NavItem
import com.ralnerel.merchants.helpers.features.formatAsCellNumber
import com.ralnerel.merchants.helpers.regex.checkGeneral
import com.ralnerel.merchants.helpers.regex.checkMobile
import com.ralnerel.merchants.helpers.regex.checkOtp
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiRoute
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.auth.resetpassword.change.ResetPassword
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.network.models.response.report.TransactionsResponseItem
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.ui.components.ToastUtil
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.ChangePasswordViewModel
import com.ralnerel.merchants.ui.views.zenvomex.changepassword.PasswordApiCallback
import com.ralnerel.merchants.ui.views.zenvomex.wallets.WalletsViewModel
import com.ralnerel.merchants.utils.mobileNumberWithDialCode
import com.ralnerel.merchants.utils.Preferences

/**
 * Casts to generic types such as Function1<Any?, Unit> or MutableState<Boolean> cannot be checked
 * at runtime because of erasure, so a wrong type argument fails only later, where the value is
 * used.
 */
@Suppress("UNCHECKED_CAST")
class DeferredUiAction : Function0<Unit> {
	/**
	 * Picks the branch of invoke(); any value without its own branch falls through to the else
	 * branch, which treats target as a callback taking a transaction item.
	 */
	@JvmField
	val selector: Int
	/**
	 * Its type depends on the selector: a Context, a view model, a state holder, a launcher, a
	 * keyboard controller or a callback.
	 */
	@JvmField
	val target: Any?
	@JvmField
	val payload: Any?

	constructor(selector: Int, target: Any?, payload: Any?) {
		this.selector = selector
		this.target = target
		this.payload = payload
	}

	// the flag only tells this overload apart; it takes the two captures in reverse order
	constructor(selector: Int, payload: Any?, target: Any?, swapped: Boolean) {
		this.selector = selector
		this.payload = payload
		this.target = target
	}

	/**
	 * Captured states are read when the action runs, so the outcome reflects their values at that
	 * moment, not at construction.
	 */
	override fun invoke() {
		when (selector) {
			0 -> {
				val context = target as Context
				val onCanceledByUser = payload as Function0<Unit>
				// The biometrics preference is overwritten before the cancel callback runs, so the
				// callback already sees the replaced value.
				Preferences.setBiometrics(
					Preferences.generalPreferences(context),
					""
				)
				onCanceledByUser.invoke()
			}

			1 -> {
				val viewModel = target as ChangePasswordViewModel
				val navigateTo = payload as Function1<Any?, Unit>
				// The old and new passwords are read from the view model at click time; the route
				// supplies the base URL, headers and body.
				val route: ApiRoute = ResetPassword(viewModel.userOldPassword.value, viewModel.userNewPassword.value)
				val service = ApiService()
				val api = ApiClient().service(route.baseUrl)
				val headers = route.headers
				// A route without a body throws NullPointerException here, before any request is
				// made.
				val body = route.body!!
				// The response is handled by PasswordApiCallback, which receives the view model
				// and the navigation callback.
				service.apiCall(api.passwordChange(headers, body), PasswordApiCallback(viewModel, navigateTo, 1))
			}

			2 -> {
				val downloadAgreementForm = payload as Function0<Unit>
				val writeFilePermissionLauncher = target as ManagedActivityResultLauncher<String, Boolean>
				// The permission check runs only on API level S and below; newer releases start
				// the download directly.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
					// Uses the application's base context rather than a captured one; the !!
					// throws if MerchantApplication.instance is null.
					if (ContextCompat.checkSelfPermission(
							MerchantApplication.instance?.baseContext!!,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
						)
						== PackageManager.PERMISSION_GRANTED
					) {
						downloadAgreementForm.invoke()
					} else {
						// The download is not started on this path; whatever follows the
						// permission request is up to the launcher's result handler.
						writeFilePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					}
				} else {
					downloadAgreementForm.invoke()
				}
			}

			3 -> {
				val uri = payload as Uri
				val context = target as Context
				try {
					// Asks any app that handles text/csv to show the file and grants it read
					// access to the URI.
					ContextCompat.startActivity(
						context,
						Intent().apply {
							action = Intent.ACTION_VIEW
							setDataAndType(uri, "text/csv")
							addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
						},
						null
					)
				} catch (e: Exception) {
					// no viewer for the file: fall back to the downloads screen
					ContextCompat.startActivity(
						context,
						Intent().apply {
							action = DownloadManager.ACTION_VIEW_DOWNLOADS
						},
						null
					)
				}
			}

			4 -> {
				// The payload callback runs with null only while the flag is false; when the flag
				// is true, nothing happens.
				if (!(target as MutableState<Boolean>).value) {
					(payload as Function1<Any?, Unit>).invoke(null)
				}
			}

			// Only the status state nested inside the current FilterValues changes; the outer
			// state keeps the same FilterValues object.
			5 -> {
				(target as MutableState<FilterValues>).value.status.value = payload as FilterStatus
			}

			6 -> {
				(target as WalletsViewModel).verifyExistingWallet(payload as GetWalletResponseItem)
			}

			7 -> {
				val walletViewModel = payload as WalletsViewModel
				// The controller may be null, in which case hiding the keyboard is skipped.
				val keyboardController = target as SoftwareKeyboardController?
				keyboardController?.hide()
				with(walletViewModel) {
					// In the CREATE step the form fields are validated; in any other step only the
					// OTP is checked.
					if (addWalletStep.value == AddWalletStep.CREATE) {
						// Each check returns a pair whose first element flags an error, as the
						// later tests on .first show.
						userMobileError.value = checkMobile(userMobile.value)
						userAccountNameError.value = checkGeneral(userAccountName.value, "Account Name")
						// A wallet counts as a duplicate when both its operator and its msisdn
						// match, ignoring case; the entered mobile is compared with the dial code
						// added. The cast throws if the selected operator is not a DropDownItem.
						if (walletResponse.any { it.mobileWalletOperator.equals((userOperator.value as DropDownItem).apiValue, ignoreCase = true) && it.msisdn.equals(userMobile.value.mobileNumberWithDialCode(), ignoreCase = true) }) {
							// A duplicate sets the message and error flag and skips creation;
							// createWallet runs only when there is no duplicate and both field
							// checks passed.
							apiWalletMessage.value = "Looks like ${formatAsCellNumber(userMobile.value)} with ${(userOperator.value as DropDownItem).apiValue} already exist. Please try a different operator or mobile number."
							apiError.value = true
						} else if (!userMobileError.value.first && !userAccountNameError.value.first) {
							createWallet()
						}
					} else {
						otpError.value = checkOtp(otp.value)
						if (!otpError.value.first) verifyWallet()
					}
				}
			}

			8 -> {
				val viewModel = target as WalletsViewModel
				// A verified wallet closes the flow with a toast; an unverified or missing one
				// moves on to OTP verification.
				val wallet = viewModel.findWalletByMsisdn(payload as String)
				if (wallet != null && wallet.isVerified) {
					viewModel.addWalletStep.value = AddWalletStep.NONE
					ToastUtil.show(
						"Success",
						"Successfully added ${viewModel.userMobile.value.mobileNumberWithDialCode()} to your wallet.",
						MessageType.Success
					)
				} else {
					// A wallet that was not found still goes to VERIFY, with its reference
					// blanked, and the OTP resend timer starts.
					viewModel.walletReference.value = wallet?.reference ?: ""
					viewModel.addWalletStep.value = AddWalletStep.VERIFY
					viewModel.startOtpResendTimeout()
				}
			}

			9 -> {
				val keyboardController = target as SoftwareKeyboardController?
				val navigateTo = payload as Function1<Any?, Unit>
				keyboardController?.hide()
				navigateTo.invoke(NavItem.RegisterOptions)
			}

			10 -> {
				val selectedOption = target as MutableFloatState
				val floatValue = selectedOption.floatValue
				val navigateTo = payload as Function1<Any?, Unit>
				// The option is held as a float: 1 leads to registration and 2 to first-time
				// login; any other value does nothing.
				if (floatValue == 1f) {
					navigateTo.invoke(NavItem.Register)
				} else if (floatValue == 2f) {
					navigateTo.invoke(NavItem.FirstTimeLogin)
				}
			}

			11 -> (target as Function1<Any?, Unit>).invoke(payload as NavItem)

			12 -> {
				val navigateTo = target as Function1<Any?, Unit>
				val registrationStage = payload as State<*>
				// The full-registration flag is set before navigating, so the destination screen
				// already sees it.
				IData.authStore.setIsForFullRegistration(true)
				// resume registration at the step matching the current stage
				when ((registrationStage.value as Enum<*>).ordinal) {
					// Ordinals 0, 1 and 2 map to Register, DocumentUpload and Wallets, and higher
					// ordinals restart at Register, so this depends on the declaration order of
					// the stage enum.
					0 -> navigateTo.invoke(NavItem.Register)
					1 -> navigateTo.invoke(NavItem.DocumentUpload)
					2 -> navigateTo.invoke(NavItem.Wallets)
					else -> navigateTo.invoke(NavItem.Register)
				}
			}

			else -> (target as Function1<Any?, Unit>).invoke(payload as TransactionsResponseItem? ?: TransactionsResponseItem())
		}
	}
}
