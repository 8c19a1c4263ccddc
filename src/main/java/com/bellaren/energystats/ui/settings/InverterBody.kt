/*
 * Bridges the inverter settings screen to the modifier-taking body shape used by the routes.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.inverter.InverterSettingsView

class InverterBody(
    private val config: ConfigManaging,
    private val navController: NavHostController,
    private val network: Networking
) {
    /**
     * Argument order differs from this class's constructor: InverterSettingsView takes config,
     * controller, network, then the modifier.
     */
    @Composable
    operator fun invoke(modifier: Modifier) =
        InverterSettingsView(config, navController, network, modifier)
}
