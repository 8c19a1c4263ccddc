/*
 * Loads the battery's force-charge periods once and lets the user toggle each period and edit its
 * start and end text. On Save, it posts the whole list back through Networking before leaving the
 * screen. LoadingContent supplies the loading, failure and loaded states. The editor keeps its own
 * copy of the list in Compose state, so edits stay local until Save.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.ChargeTime
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.login.UserManaging
import com.bellaren.energystats.ui.settings.inverter.schedule.TimeField
import com.bellaren.energystats.ui.settings.inverter.schedule.parseTime

/**
 * The battery's force-charge periods from the cloud; Save sends them back when every time is valid.
 */
class BatteryChargeScheduleBody(
    private val network: Networking,
    private val config: ConfigManaging,
    private val navController: NavHostController,
    private val userManager: UserManaging
) {
    @Composable
    operator fun invoke(modifier: Modifier) = Box(modifier) {
        // Key Unit means the fetch runs once while this body stays on screen, not on every
        // recomposition.
        LoadingContent(Unit, { network.fetchBatteryChargeTimes() }) { Editor(it) }
    }

    @Composable
    private fun Editor(times: List<ChargeTime>) {
        // The fetched list seeds this state once, and the editor never reads times again.
        var periods by remember { mutableStateOf(times) }
        var error by remember { mutableStateOf<String?>(null) }

        // If any start or end fails parseTime, Save does nothing and shows no message. On success,
        // sendThenGoBack pops the screen and returns null; on failure, its message lands in error.
        ContentWithBottomButtonPair(navController, onSave = {
            if (periods.all { parseTime(it.startTime) != null && parseTime(it.endTime) != null }) {
                error = sendThenGoBack(navController) { network.setBatteryChargeTimes(periods) }
            }
        }, content = { inner ->
            Column(
                inner.verticalScroll(rememberScrollState()).padding(SettingsPadding.PANEL_OUTER_HORIZONTAL),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                periods.forEachIndexed { index, period ->
                    fun update(changed: ChargeTime) {
                        // The list is immutable, so a copy with the index replaced is assigned.
                        // For example, editing End 2 replaces element 1, and the new list triggers
                        // recomposition.
                        periods = periods.toMutableList().also { it[index] = changed }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Period ${index + 1}", Modifier.weight(1f))
                        Switch(checked = period.enable, onCheckedChange = { update(period.copy(enable = it)) })
                    }
                    TimeField("Start ${index + 1}", period.startTime) { update(period.copy(startTime = it)) }
                    TimeField("End ${index + 1}", period.endTime) { update(period.copy(endTime = it)) }
                }
                error?.let { ErrorText(it) }
            }
        })
    }
}
