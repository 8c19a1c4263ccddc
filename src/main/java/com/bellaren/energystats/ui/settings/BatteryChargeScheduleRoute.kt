/*
 * Supplies the battery charge schedule screen as a navigation destination, rendering
 * LoadedScaffold with a localized title and handing its content slot to BatteryChargeScheduleBody.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bellaren.energystats.R
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.login.UserManaging

class BatteryChargeScheduleRoute(
    private val navController: NavHostController,
    private val network: Networking,
    private val config: ConfigManaging,
    private val userManager: UserManaging
) {
    /**
     * Both parameters go unread; the content lambda builds a fresh body and calls it with the
     * modifier the scaffold supplies.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadedScaffold(
        stringResource(id = R.string.battery_charge_schedule),
        navController,
        content = { BatteryChargeScheduleBody(network, config, navController, userManager)(it) }
    )
}
