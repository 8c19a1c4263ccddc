/*
 * Shows the inverter's serial number, model and three firmware versions, fetched once from the
 * cloud, followed by a button to the schedule manager.
 */
package com.bellaren.energystats.ui.settings.inverter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.bellaren.energystats.R
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.LabelledRow
import com.bellaren.energystats.ui.settings.LoadingContent
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsNavButton
import com.bellaren.energystats.ui.settings.SettingsPage

/**
 * The inverter's details from the cloud, and the way on to its schedules.
 */
@Composable
fun InverterSettingsView(config: ConfigManaging, navController: NavHostController, network: Networking, modifier: Modifier = Modifier) {
    SettingsPage(modifier) {
        // Only the details wait on the fetch. A failure shows its message here while the rest of
        // the page still renders.
        LoadingContent(Unit, { network.fetchDeviceDetail() }) { device ->
            SettingsColumn {
                LabelledRow("Serial number", device.serialNumber)
                LabelledRow("Model", device.model)
                LabelledRow("Manager firmware", device.managerVersion)
                LabelledRow("Master firmware", device.masterVersion)
                LabelledRow("Slave firmware", device.slaveVersion)
            }
        }
        // Placed outside LoadingContent, so the schedules button is available while loading and
        // after a failed fetch.
        SettingsColumn {
            SettingsNavButton(stringResource(R.string.manage_schedules), Modifier.fillMaxWidth()) {
                // Must match the ManageSchedules destination in MainActivity's graph.
                navController.navigate("ManageSchedules")
            }
        }
    }
}
