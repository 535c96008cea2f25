/*
 * Holds dropdown options: currencies start with one Ghana Cedi entry, operators start empty.
 */
package com.ralnerel.merchants.store.slices

import com.ralnerel.merchants.network.models.request.dropdown.DropDownItem

data class LookupStoreData(
   val currencyOptions: ArrayList<DropDownItem> = arrayListOf(DropDownItem("Ghana Cedi", "GHS")),
   val mobileOperators: ArrayList<DropDownItem> = arrayListOf()
)
