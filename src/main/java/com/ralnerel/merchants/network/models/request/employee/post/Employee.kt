/*
 * Employee request model, an ApiRoute, holding an isOwner flag plus personal details, all as
 * unvalidated Strings.
 */
package com.ralnerel.merchants.network.models.request.employee.post

import com.ralnerel.merchants.network.client.ApiRoute

data class Employee(
    val isOwner : Boolean,
    val countryIsoCode: String,
    val gender : String,
    val dateOfBirth: String,
    val firstName : String,
    val lastName: String,
    val email : String,
    val mobileNumber: String
    ) : ApiRoute()
