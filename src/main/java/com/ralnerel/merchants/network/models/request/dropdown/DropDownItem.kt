/*
 * Pairs a title string with an apiValue string; data class equality compares both.
 */
package com.ralnerel.merchants.network.models.request.dropdown

data class DropDownItem(val title: String, val apiValue: String)
