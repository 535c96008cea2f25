/*
 * Wraps a mutable list of DropDownItem options; each instance built without options gets its own
 * new empty list.
 */
package com.ralnerel.merchants.network.models.request.dropdown

data class DropDown(val options: ArrayList<DropDownItem> = ArrayList())
