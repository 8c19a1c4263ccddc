/*
 * Shows the battery settings screen in the Compose preview, backed by a fake config manager
 * instead of real settings.
 */
package com.bellaren.energystats.ui.settings.battery

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavHostController
import com.bellaren.energystats.preview.FakeConfigManager

@Composable
@Preview
fun PreviewBatterySettingsView() {
    // The NavHostController below needs a Context, and LocalContext can only be read during
    // composition.
    val context = LocalContext.current

    BatterySettingsView(
        configManager = FakeConfigManager(),
        navController = NavHostController(context)
    )
}
