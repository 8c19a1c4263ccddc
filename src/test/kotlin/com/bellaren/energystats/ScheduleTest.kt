/*
 * Checks the schedule summary against the cloud, and that editing one phase saves only that phase.
 */
package com.bellaren.energystats

import androidx.compose.ui.test.onAllNodesWithText
import com.bellaren.energystats.services.NetworkService
import com.bellaren.energystats.ui.settings.inverter.schedule.Schedule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleTest : AppTest() {
    @Test
    fun summaryShowsTheCloudsPhasesOrSaysThereAreNone() {
        tap("Inverter", "Manage schedules")
        shows("Winter", "00:30 - 04:30", "ForceCharge", "16:00 - 19:00", "SelfUse")
        // Writes an empty schedule to the cloud directly, outside the UI. runBlocking waits for
        // the write to finish.
        runBlocking { NetworkService(config).saveSchedule(Schedule("", emptyList())) }
        // Going back and opening the screen again fetches the now empty schedule.
        back()
        tap("Manage schedules")
        shows(rule.activity.getString(R.string.no_schedule_time_periods))
    }

    @Test
    fun anEditedPhaseIsSavedToTheCloud() {
        tap("Inverter", "Manage schedules", "ForceCharge")
        type("End", "05:00")
        // Tapping the mode name opens the mode choice, and ForceDischarge replaces the mode before
        // saving.
        tap("ForceCharge", "ForceDischarge", "Save")
        // Waits until the summary shows the new end time before checking the rest.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("00:30 - 05:00").fetchSemanticsNodes().isNotEmpty() }
        // The other phase comes back unchanged.
        shows("ForceDischarge", "16:00 - 19:00")
        assertTrue(inCloud("schedule").contains("""{"start":"00:30","end":"05:00","mode":"ForceDischarge"}"""))
    }
}
