/*
 * Controls whether the privacy policy and terms notices are shown through the Compose MutableState
 * flags in NoticeStoreData. Passing true only shows a notice. Passing false closes it, stores both
 * its accepted and seen flags in privacy preferences, and clears its needs-accepting flag.
 * clearState rebuilds the data, which reads those preferences again.
 */
package com.ralnerel.merchants.store.slices

import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.utils.Preferences

class NoticeStore {

    var state = NoticeStoreData()


    fun clearState() {
        state = NoticeStoreData()
    }

    fun showPrivacyPolicy(value: Boolean) {
        state.showPrivacyPolicy.value = value
        // Closing counts as acceptance. After the terms are closed, a rebuilt NoticeStoreData
        // starts with showTermsAndConditions false and termsAndConditionsNeedsAccepting false.
        if(!value) {
            Preferences.setHasAcceptedPrivacyNotice(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!), true)
            Preferences.setHasSeenPrivacyNotice(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!), true)
            state.privacyPolicyNeedsAccepting.value = false
        }
    }

    fun showTermsAndConditions(value: Boolean) {
        state.showTermsAndConditions.value = value
        if(!value) {
            Preferences.setHasAcceptedTermsAndConditions(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!), true)
            Preferences.setHasSeenTermsAndConditions(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!), true)
            state.termsAndConditionsNeedsAccepting.value = false
        }
    }

    /** Action that records the terms as accepted and closes them; run it through IData.dataStore. */
    fun updateAcceptedTermsAndConditions(): () -> Unit = { showTermsAndConditions(false) }

    /** Action that records the privacy policy as accepted and closes it. */
    fun updateAcceptedPrivacyPolicy(): () -> Unit = { showPrivacyPolicy(false) }
}
