/*
 * Provides the inverter settings screen as a navigation destination, wrapping InverterBody in
 * LoadedScaffold with a localized title.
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

class InverterRoute(
    private val navController: NavHostController,
    private val config: ConfigManaging,
    private val network: Networking
) {
    /**
     * Neither navigation parameter is read; the content lambda builds an InverterBody from the
     * held config, controller and network and passes it the scaffold's modifier.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadedScaffold(
        title = stringResource(id = R.string.inverter),
        navController = navController,
        content = { InverterBody(config, navController, network)(it) }
    )
}
