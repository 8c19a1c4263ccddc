/*
 * Checks the battery charge schedule screen end to end. Valid edits reach the cloud and show again
 * when the screen is reopened, and an invalid time sends nothing.
 */
package com.bellaren.energystats

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BatteryChargeScheduleTest : AppTest() {
    @Test
    fun changedPeriodsAreSavedToTheCloud() {
        tap("Battery", "Battery charge schedule")
        type("Start 2", "14:00")
        type("End 2", "16:30")
        // The second toggle enables period 2, which is why the saved JSON shows enable 1.
        rule.onAllNodes(isToggleable())[1].performClick()
        tap("Save")
        // The save is asynchronous, so this polls the cloud before asserting.
        rule.waitUntil(5_000) { inCloud("battery-times").contains("14:00") }
        assertTrue(inCloud("battery-times").contains("""{"enable":1,"startTime":"14:00","endTime":"16:30"}"""))
        tap("Battery charge schedule")
        shows("14:00", "16:30")
    }

    @Test
    fun anInvalidTimeSendsNothing() {
        tap("Battery", "Battery charge schedule")
        type("End 1", "25:99")
        shows("Enter a time as HH:mm")
        tap("Save")
        // Exactly one Save node left means the screen did not move on.
        assertEquals(1, rule.onAllNodesWithText("Save").fetchSemanticsNodes().size)
        // The cloud's data must still equal the file it started from.
        assertEquals(File("stubs/cloud/battery-times.json").readText(), inCloud("battery-times"))
    }
}
