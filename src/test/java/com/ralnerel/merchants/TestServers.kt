package com.ralnerel.merchants

import stubs.backend.MerchantBackend
import stubs.beacon.BeaconServer
import stubs.device.AndroidKeyStore
import stubs.updates.VersionService

/**
 * The stand-in servers of stubs/, started once per test JVM on 127.0.0.1, with the settings that point the app at
 * them, and the device stand-ins the app runs through (the Android keystore).
 */
object TestServers {
    lateinit var backend: MerchantBackend
    lateinit var beacons: BeaconServer
    lateinit var updates: VersionService

    /** Tests with another Robolectric configuration get a sandbox (and servers) of their own, so the settings are set on every call. */
    @Synchronized
    fun start() {
        // The servers are made once per JVM, and port 0 lets each take a free port.
        if (!::backend.isInitialized) {
            AndroidKeyStore.install()
            backend = MerchantBackend.start(0)
            beacons = BeaconServer.start(0)
            updates = VersionService().start()
        }
        // These are set on every call, as the comment above says, even when the servers already
        // exist.
        System.setProperty("merchants.api.url", backend.baseUrl())
        System.setProperty("dynatrace.beaconUrl", beacons.url())
        System.setProperty("updater.baseUrl", updates.baseUrl())
        System.setProperty("merchants.agreementForm.url", backend.baseUrl() + "/agreement-form.pdf")
    }
}
