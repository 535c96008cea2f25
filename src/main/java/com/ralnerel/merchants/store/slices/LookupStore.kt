/*
 * Loads currency and mobile-operator lists from the API and turns them into dropdown entries held
 * in a LookupStoreData. Each fetch wraps the ApiService().apiCall callback in
 * suspendCancellableCoroutine, so the caller stays suspended until the callback fires. A non-empty
 * list replaces the stored options, and a null list with an error shows a toast. clearState swaps
 * in a fresh LookupStoreData, which restores its defaults.
 */
package com.ralnerel.merchants.store.slices

import com.ralnerel.merchants.network.client.ApiClient
import com.ralnerel.merchants.network.client.ApiRoute
import com.ralnerel.merchants.network.client.ApiService
import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem
import com.ralnerel.merchants.network.models.request.lookup.currency.Currency
import com.ralnerel.merchants.network.models.request.lookup.operator.Operator
import com.ralnerel.merchants.ui.components.ToastUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LookupStore {

    var state = LookupStoreData()


    fun clearState() {
        state = LookupStoreData()
    }

    suspend fun fetchCurrencies() {
        return suspendCancellableCoroutine {
            val route: ApiRoute = Currency.INSTANCE
            ApiService().apiCall(
                ApiClient().service(route.baseUrl).currency(route.headers)
            ) { currencies, error, httpError, throwable, errorMessage ->
                if (currencies != null) {
                    // An empty response leaves the current options untouched, so the default Ghana
                    // Cedi entry survives an empty currency list.
                    if (currencies.isNotEmpty()) {
                        val options = arrayListOf<DropDownItem>()
                        currencies.forEach {
                            // One entry per currency, in response order, with the name first and
                            // the code second.
                            options.add(DropDownItem(it.name, it.code))
                        }
                        val result = ArrayList(options)

                        // Clearing and refilling the existing list updates it in place rather than
                        // assigning a new list to state.
                        state.currencyOptions.clear()
                        state.currencyOptions.addAll(result)
                    }
                } else if (error != null) {
                    ToastUtil.show("Network Error", "Error getting currencies. Please contact support")
                }
                // Resume runs on every branch of the callback, including when both the list and
                // the error are null, so the suspended caller continues after any outcome.
                it.resume(Unit)
            }
        }
    }

    suspend fun fetchMobileOperators() {
        suspendCancellableCoroutine<Unit> {
            val route: ApiRoute = Operator.INSTANCE
            ApiService().apiCall(
                ApiClient().service(route.baseUrl).operator(route.headers)
            ) { operators, error, httpError, throwable, errorMessage ->
                if (operators != null) {
                    // An empty operator list keeps whatever operators were loaded before.
                    if (operators.isNotEmpty()) {
                        val options = arrayListOf<DropDownItem>()
                        operators.forEach {
                            options.add(DropDownItem(it.operatorName, it.operatorCode))
                        }
                        val result = ArrayList(options)

                        // The existing list is changed in place, replacing earlier operators
                        // rather than appending to them.
                        state.mobileOperators.clear()
                        state.mobileOperators.addAll(result)
                    }
                } else if (error != null) {
                    ToastUtil.show("Network Error", "Error getting mobile operators. Please contact support")
                }
                it.resume(Unit)
            }
        }
    }
}
