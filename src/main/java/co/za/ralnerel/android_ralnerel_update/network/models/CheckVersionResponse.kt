/*
 * Version-check reply passed to LatestVersion's completion; every field is nullable, so readers
 * must handle missing values.
 */
package co.za.ralnerel.android_ralnerel_update.network.models

data class CheckVersionResponse(
    val appUpdaterId: String?,
    val appType: String?,
    val forceUpdate: Boolean?,
    val regionCode: String?,
    val appIdentifier: String?,
    val appVersion: String?,
    val appUrl: String?,
    val isDeleted: Boolean?,
    val lastUpdatedDateTime: String?,
    val lastUpdatedBy: String?)
