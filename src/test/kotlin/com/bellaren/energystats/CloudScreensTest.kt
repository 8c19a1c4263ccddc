/*
 * Checks that the inverter and datalogger screens show what the cloud serves, and how load
 * failures are reported.
 */
package com.bellaren.energystats

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import stubs.CloudStandIn

class CloudScreensTest : AppTest() {
    @Test
    fun inverterShowsTheCloudsDetails() {
        tap("Inverter")
        shows("INV-60F2-0001", "H1-5.0-E", "1.70", "1.55", "1.02", "Manage schedules")
    }

    @Test
    fun dataloggersShowOneRowEach() {
        tap("Dataloggers")
        shows("DL-7731-A", "Home roof", "Online", "DL-7731-B", "Garage", "Offline")
    }

    @Test
    fun failuresShowTheirReason() {
        // A server that has already been closed refuses the connection. The reason text can vary,
        // so only the prefix is matched.
        config.serverUrl = CloudStandIn().apply { close() }.url
        tap("Inverter")
        rule.onNodeWithText("Failed to load: ", substring = true).assertExists()
        back()
        // Putting the base URL under /missing makes the datalogger request come back as 404.
        config.serverUrl = "${cloud.url}/missing"
        tap("Dataloggers")
        shows("Failed to load: HTTP 404 for /dataloggers")
    }
}
