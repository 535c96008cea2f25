/*
 * Every flag is set from privacy preferences when the object is built. Show flags are the negation
 * of seen, and needs-accepting flags are the negation of accepted. For example, terms that were
 * seen but not accepted start hidden, with termsAndConditionsNeedsAccepting true. Building it
 * needs MerchantApplication.instance to be set.
 */
package com.ralnerel.merchants.store.slices

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralnerel.merchants.MerchantApplication
import com.ralnerel.merchants.utils.Preferences

data class NoticeStoreData(
   val showPrivacyPolicy: MutableState<Boolean> = mutableStateOf(!Preferences.getHasSeenPrivacyNotice(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!))),
   val privacyPolicyNeedsAccepting: MutableState<Boolean> = mutableStateOf(!Preferences.getHasAcceptedPrivacyNotice(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!))),

   val showTermsAndConditions: MutableState<Boolean> = mutableStateOf(!Preferences.getHasSeenTermsAndConditions(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!))),
   val termsAndConditionsNeedsAccepting: MutableState<Boolean> = mutableStateOf(!Preferences.getHasAcceptedTermsAndConditions(Preferences.privacyPreferences(MerchantApplication.instance?.baseContext!!)))
)
