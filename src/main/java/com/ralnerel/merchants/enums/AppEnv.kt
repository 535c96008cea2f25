package com.ralnerel.merchants.enums

/**
 * The backend environments the app can talk to. [title] is what the environment switch and the
 * debug badge show.
 */
enum class AppEnv(val title: String) {
    /**
     * For every constant, reading url throws IllegalStateException when none of the three settings
     * is present. It is read again on each access, so a property set later takes effect.
     */
    DEV("Development"),
    PROD("Production"),
    TEST("Test");

    /**
     * Base address of this environment's merchant API. It is a setting, not part of the code: the
     * system property `merchants.api.url.<env>` (e.g. `merchants.api.url.dev`) wins, then
     * `merchants.api.url` for every environment, then the `MERCHANTS_API_URL` environment variable.
     */
    val url: String
        get() = System.getProperty("merchants.api.url.${name.lowercase()}")
            ?: System.getProperty("merchants.api.url")
            ?: System.getenv("MERCHANTS_API_URL")
            ?: error("No API address set for $name: set -Dmerchants.api.url (or merchants.api.url.${name.lowercase()})")
}
