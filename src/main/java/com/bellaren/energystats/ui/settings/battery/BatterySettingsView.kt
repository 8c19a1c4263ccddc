/*
 * Shows battery capacity and minimum state of charge as number fields that write to the config as
 * soon as valid numbers are typed, plus a button to the charge schedule screen.
 */
package com.bellaren.energystats.ui.settings.battery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.bellaren.energystats.R
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.NumberField
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsNavButton

@Composable
fun BatterySettingsView(configManager: ConfigManaging, navController: NavHostController) {
    SettingsColumn {
        NumberField("Capacity (Wh)", configManager.batteryCapacity) { configManager.batteryCapacity = it }
        NumberField("Minimum state of charge (%)", configManager.minSOC) { configManager.minSOC = it }
        SettingsNavButton(stringResource(R.string.battery_charge_schedule), Modifier.fillMaxWidth()) {
            // This route must match the BatteryChargeSchedule destination registered in
            // MainActivity.
            navController.navigate("BatteryChargeSchedule")
        }
    }
}
