/*
 * Applies a finished lookup result, passed as the first argument, to one of three view models
 * chosen by visible. With 0 it sets document statuses on DocumentUploadViewModel, with 1 account
 * details on TopUpViewModel, and with any other value the address on RegisterViewModel. Each
 * branch also clears that view model's loading or searching flag, whatever the result.
 */
package app.ui.draw

import androidx.lifecycle.ViewModel
import com.ralnerel.merchants.enums.TopupState
import com.ralnerel.merchants.network.models.request.merchant.register.full.Address
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem
import com.ralnerel.merchants.network.models.response.user.details.UserDetailsResponse
import com.ralnerel.merchants.ui.views.zenvomex.documentupload.DocumentUploadViewModel
import com.ralnerel.merchants.ui.views.zenvomex.topup.TopUpViewModel
import com.ralnerel.merchants.ui.views.auth.register.RegisterViewModel

internal class ViewModelResultHandler(
    private val data: ViewModel,
    private val visible: Int
) : Function5<Any?, Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        when (visible) {
            0 -> {
                val acceptableDocs = p1 as ArrayList<DocumentStatusResponseItem>?
                val vm = data as DocumentUploadViewModel
                // A null list keeps the previous document statuses; only the loading flag is
                // cleared.
                if (acceptableDocs != null) {
                    vm.documentStatusMutableFlow.value = acceptableDocs
                }
                vm.loadingMutableFlow.value = false
            }

            1 -> {
                val response = p1 as UserDetailsResponse?
                val vm = data as TopUpViewModel
                // Both outcomes move the top-up flow to ConfirmTopup; a null response clears the
                // destination details instead of keeping earlier ones.
                if (response != null) {
                    vm.isLoading.value = false
                    vm.destinationAccountDetails.value = response.accountDetails
                    vm.topupState.value = TopupState.ConfirmTopup
                } else {
                    vm.isLoading.value = false
                    vm.destinationAccountDetails.value = null
                    vm.topupState.value = TopupState.ConfirmTopup
                }
            }

            else -> {
                p1 as Address?
                val vm = data as RegisterViewModel
                // On success the error pair is reset, so a message from an earlier failed search
                // does not remain.
                if (p1 != null) {
                    vm.addressResponse.value = p1
                    vm.userAddressError.value = Pair(false, "")
                } else {
                    vm.addressResponse.value = null
                    vm.userAddressError.value = Pair(true, "Address not found")
                }
                vm.isSearching.value = false
            }
        }
    }
}
