/*
 * Creates a template named Night through the schedule screens and checks that it is listed and
 * stored under the "templates" shared preferences. It then saves a separate Summer schedule over
 * the network, taps Night, and expects the cloud's schedule to hold Night's name and phases.
 */
package com.bellaren.energystats

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import com.bellaren.energystats.services.NetworkService
import com.bellaren.energystats.ui.settings.inverter.schedule.Schedule
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.TemplateStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TemplatesTest : AppTest() {
    @Test
    fun aTemplateIsSavedListedAndActivated() {
        tap("Inverter", "Manage schedules", "Create template")
        rule.onNode(hasSetTextAction()).performTextReplacement("Night")
        tap("Create", "Create template", "Cancel")
        shows("Night")
        val store = TemplateStore(rule.activity.getSharedPreferences("templates", Context.MODE_PRIVATE))
        assertEquals(listOf("Night"), store.load().map { it.name })

        // Saving Summer first puts a schedule with a different name and no phases in the cloud, so
        // the final assertion can pass only once tapping Night replaces it.
        runBlocking { NetworkService(config).saveSchedule(Schedule("Summer", emptyList())) }
        tap("Night")
        // The wait ends when exactly two nodes show Night, giving the activation up to five
        // seconds before the cloud's schedule is read.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Night").fetchSemanticsNodes().size == 2 }
        assertTrue(inCloud("schedule").contains(""""name":"Night","phases":[{"start":"00:30","end":"04:30","mode":"ForceCharge"}"""))
    }
}
