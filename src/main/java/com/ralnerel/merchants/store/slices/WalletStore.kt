/*
 * Loads the merchant's wallets through the default API route and stores them keyed by msisdn. It
 * then answers lookups that group wallets by account name, find a wallet's currency, and find its
 * operator title. fetchWallets bridges the callback API to a suspend call: it writes through
 * setWalletData and then resumes with either the raw response or a failure message. The operator
 * lookup reads mobileOperators from the shared IData.lookupStore.
 */
package com.ralnerel.merchants.store.slices

import androidx.compose.runtime.mutableStateMapOf
import api.route.DefaultApiRoute
import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.response.wallet.get.GetWalletResponseItem
import com.ralnerel.merchants.store.IData
import com.ralnerel.merchants.store.MerchantResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class WalletStore {

    var state: WalletStoreData = WalletStoreData()
        private set

    fun clearState() {
        state = WalletStoreData()
    }

    /**
     * Loading is cleared before either branch runs. Success stores the wallets and then resumes
     * with the response. Error resumes with a failure pair ordered as (message, true), which is
     * the reverse of the transaction store's error pairs.
     */
    suspend fun fetchWallets(): MerchantResult<ArrayList<GetWalletResponseItem>?, Pair<String, Boolean>> {

        return suspendCancellableCoroutine { continuation ->

            state.isLoadingWallets.value = true

            val apiRoute = DefaultApiRoute.INSTANCE

            ApiService().apiCall(
                ApiClient()
                    .service(baseUrl = apiRoute.baseUrl)
                    .getWallet(apiRoute.headers)
            ) { response, error, _, _, _ ->

                state.isLoadingWallets.value = false

                when {
                    response != null -> {
                        setWalletData(response)

                        continuation.resume(
                            value = MerchantResult(success = response)
                        )
                    }

                    error != null -> {
                        continuation.resume(
                            value = MerchantResult(
                                failure = Pair<String, Boolean>(
                                    first = "We have encountered a problem fetching your wallets. Please try again later.",
                                    second = true
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A null response yields an empty state map. Wallets with a duplicate msisdn keep the last
     * one.
     */
    fun setWalletData(response: ArrayList<GetWalletResponseItem>?) {
        state.mappedWallets = response?.associateBy { it.msisdn }?.toMutableMap()
            ?: mutableStateMapOf<String, GetWalletResponseItem>()
    }

    /**
     * Several msisdns under the same account name end up together in one list.
     */
    val wallets: Map<String, List<GetWalletResponseItem>> get() {
        return state.mappedWallets.values.groupBy { it.accountName }
    }

    /**
     * Finds the first stored wallet whose msisdn matches. An unknown wallet, or one with a null
     * currency, falls back to "GHS".
     */
    fun getWalletCurrency(wallet: String): String {
        val item = state.mappedWallets.values.firstOrNull { it.msisdn == wallet }
        return item?.currency ?: "GHS"
    }

    /**
     * Returns the title of the operator whose apiValue equals the wallet's mobileWalletOperator.
     * It returns null when no wallet matches, when no operator matches, or when the lookup throws.
     */
    fun getWalletSourceOperator(wallet: String): String? {
        val item = state.mappedWallets.values.firstOrNull { it.msisdn == wallet }
        return try {
            if (item != null) {
                IData.lookupStore.state.mobileOperators.firstOrNull { it.apiValue == item.mobileWalletOperator }?.title
            } else {
                null
            }
        } catch (e: Exception) {
           null
        }
    }

}
