package com.ralnerel.merchants.store

import com.ralnerel.merchants.store.slices.AuthStore
import com.ralnerel.merchants.store.slices.LookupStore
import com.ralnerel.merchants.store.slices.NoticeStore
import com.ralnerel.merchants.store.slices.TransactionStore
import com.ralnerel.merchants.store.slices.WalletStore

/**
 * The app's single state container: one instance of each store slice, shared by every screen.
 * The slices read preferences through MerchantApplication.instance, so it is first touched once
 * the application exists.
 */
object IData {
    /**
     * Every slice is created once, in this order, when IData is first touched, and lives as long
     * as the process.
     */
    val authStore = AuthStore()
    val walletStore = WalletStore()
    val lookupStore = LookupStore()
    val transactionStore = TransactionStore()
    val noticeStore = NoticeStore()
    /**
     * DataStore reads authStore back through IData, so it only works after this object is
     * initialised.
     */
    val dataStore = DataStore()

    /** The same store as [dataStore], under the name the profile readers use. */
    val data: DataStore get() = dataStore

    /** Resets every slice on logout; the auth slice keeps the theme choice. */
    fun clearStates() {
        // dataStore is not cleared here: it holds no state, and its profile is derived from
        // authStore.
        authStore.clearState()
        walletStore.clearState()
        lookupStore.clearState()
        transactionStore.clearState()
        noticeStore.clearState()
    }
}

/** The signed-in user's profile as the token describes it. */
data class Profile(val cellNumber: String, val emailAddress: String?)

/**
 * Runs store actions (the functions the slices hand out, e.g. NoticeStore's accept actions) and
 * exposes the signed-in user's profile.
 */
class DataStore {
    /** Built from the auth slice; null when no user is signed in. */
    val profile: Profile?
        get() {
            // A null or blank mobile number gives no profile; an email address alone never makes
            // one.
            val state = IData.authStore.uiState.value
            return state.mobileNumber?.takeIf { it.isNotBlank() }?.let { Profile(it, state.emailAddress) }
        }

    /**
     * Runs the action at once on the calling thread; nothing is queued.
     */
    fun dispatch(action: () -> Unit) {
        action()
    }
}
