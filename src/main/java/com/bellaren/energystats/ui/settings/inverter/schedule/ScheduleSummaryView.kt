/*
 * Shows a fetched schedule and the device's saved templates on one screen. The fetch runs inside
 * LoadingContent, which also receives a reload counter. The template list is read from
 * TemplateStoring once, and read again only when CreateTemplateButtonView reports a new save.
 * Tapping a template sends it through Networking.saveSchedule in a coroutine tied to the
 * composition. It then records any failure message and bumps the counter.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.login.UserManaging
import com.bellaren.energystats.ui.settings.ErrorText
import com.bellaren.energystats.ui.settings.LoadingContent
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsNavButton
import com.bellaren.energystats.ui.settings.SettingsPage
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.CreateTemplateButtonView
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.TemplateStoring
import kotlinx.coroutines.launch

/**
 * The inverter's current schedule from the cloud, a button that saves it as a template, and the
 * saved templates: tapping one makes it the inverter's schedule.
 */
class ScheduleSummaryView(
    private val config: ConfigManaging,
    private val network: Networking,
    private val navController: NavHostController,
    private val userManager: UserManaging,
    private val templateStore: TemplateStoring
) {
    @Composable
    fun Content(modifier: Modifier = Modifier) {
        // Counter handed to LoadingContent along with the fetch. It only ever grows, by one per
        // template tap, whatever the outcome of the save.
        var reloads by remember { mutableIntStateOf(0) }
        // Read from the store once, when first composed. Later saves reach the screen only through
        // the CreateTemplateButtonView callback, which reads the whole list again.
        var templates by remember { mutableStateOf(templateStore.load()) }
        // Message of the last failed save, or null. A successful save sets it back to null, so an
        // old error goes away after the next good tap.
        var error by remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()

        SettingsPage(modifier) {
            LoadingContent(reloads, { network.fetchSchedule() }) { schedule ->
                Column { ScheduleDetailView(navController, schedule) }
                SettingsColumn { CreateTemplateButtonView(schedule, templateStore) { templates = templateStore.load() } }
            }
            SettingsColumn {
                Text("Templates")
                // With no templates stored, only the heading shows.
                for (template in templates) {
                    SettingsNavButton(template.name, Modifier.fillMaxWidth()) {
                        // saveSchedule suspends, so it runs in the composition's scope, which is
                        // cancelled when the screen leaves composition.
                        scope.launch {
                            error = runCatching { network.saveSchedule(template) }.exceptionOrNull()?.message
                            // Bumped once the save attempt ends, whether it failed or not, so
                            // LoadingContent gets a new value after every tap.
                            reloads++
                        }
                    }
                }
            }
            error?.let { ErrorText(it) }
        }
    }
}
