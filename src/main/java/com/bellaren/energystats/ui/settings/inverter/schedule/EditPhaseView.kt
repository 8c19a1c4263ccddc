/*
 * Start and end are edited as text and parsed only on Save, and the mode comes from a dropdown of
 * every WorkMode. The edited phase is swapped by id into a copy of the collected schedule. Only
 * the cloud receives the result; the shared store itself is left unchanged.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.ui.settings.ContentWithBottomButtonPair
import com.bellaren.energystats.ui.settings.ErrorText
import com.bellaren.energystats.ui.settings.SettingsPadding
import com.bellaren.energystats.ui.settings.SlimButton
import com.bellaren.energystats.ui.settings.sendThenGoBack

/**
 * The "EditPhase" destination: edits the phase that EditScheduleStore.shared names, and Save sends
 * the schedule with the changed phase to the cloud.
 */
@Composable
fun EditPhaseView(navController: NavHostController, network: Networking, modifier: Modifier = Modifier) {
    // Both streams are collected as state, so a new schedule or phase id recomposes this view.
    val schedule = EditScheduleStore.shared.scheduleStream.collectAsState().value
    val phaseId = EditScheduleStore.shared.phaseIdStream.collectAsState().value
    // With no schedule, or no phase with that id, the view returns early and draws nothing.
    val phase = schedule?.phases?.firstOrNull { it.id == phaseId } ?: return
    // Fields are seeded on first composition only, so later emissions from the store do not
    // overwrite edits in progress.
    var start by remember { mutableStateOf(phase.start.toString()) }
    var end by remember { mutableStateOf(phase.end.toString()) }
    var mode by remember { mutableStateOf(phase.mode) }
    var showingModes by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // If either time fails parseTime, Save does nothing and no message is shown.
    ContentWithBottomButtonPair(navController, onSave = {
        val startTime = parseTime(start)
        val endTime = parseTime(end)
        if (startTime != null && endTime != null) {
            val changed = phase.copy(start = startTime, end = endTime, mode = mode)
            error = sendThenGoBack(navController) {
                // Only the phase with a matching id is replaced; every other phase is sent
                // unchanged and in the same order.
                network.saveSchedule(schedule.copy(phases = schedule.phases.map { if (it.id == phase.id) changed else it }))
            }
        }
    }, content = { inner ->
        Column(inner.padding(SettingsPadding.PANEL_OUTER_HORIZONTAL), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            TimeField("Start", start) { start = it }
            TimeField("End", end) { end = it }
            Box {
                SlimButton(onClick = { showingModes = true }) { Text(mode.name) }
                DropdownMenu(expanded = showingModes, onDismissRequest = { showingModes = false }) {
                    // Lists every WorkMode in declaration order, and choosing one closes the menu.
                    for (item in WorkMode.entries) {
                        DropdownMenuItem(text = { Text(item.name) }, onClick = {
                            mode = item
                            showingModes = false
                        })
                    }
                }
            }
            error?.let { ErrorText(it) }
        }
    }, modifier = modifier)
}
