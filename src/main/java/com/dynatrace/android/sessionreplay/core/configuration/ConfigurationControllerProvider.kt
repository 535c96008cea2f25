/*
 * Holds a ConfigurationController that must be assigned before any read, or access throws.
 */
package com.dynatrace.android.sessionreplay.core.configuration

internal class ConfigurationControllerProvider {
    lateinit var configurationController: ConfigurationController
}
