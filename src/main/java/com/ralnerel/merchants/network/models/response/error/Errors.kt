/*
 * Maps each of nine input fields to a list of messages; no list is nullable or defaulted, so all
 * nine must be supplied.
 */
package com.ralnerel.merchants.network.models.response.error

data class Errors(
    val email: List<String>,
    val currency: List<String>,
    val lastName: List<String>,
    val password: List<String>,
    val firstName: List<String>,
    val taxNumber: List<String>,
    val phoneNumber: List<String>,
    val tradingName: List<String>,
    val companyRegistrationNumber: List<String>
)
