/*
 * Opens each menu entry in turn. It checks that each screen shows a Back button and its own title,
 * and that Back brings the full menu back.
 */
package com.bellaren.energystats

import androidx.compose.ui.test.onNodeWithContentDescription
import org.junit.Test

class StartTest : AppTest() {
    private val menu = arrayOf("Inverter", "Battery", "Dataloggers", "Financial model", "Solar banding", "Solar strings")

    @Test
    fun eachMenuEntryOpensItsScreenAndBackReturns() {
        shows(*menu)
        for (entry in menu) {
            tap(entry)
            rule.onNodeWithContentDescription("Back").assertExists()
            shows(entry)
            back()
            shows(*menu)
        }
    }
}
