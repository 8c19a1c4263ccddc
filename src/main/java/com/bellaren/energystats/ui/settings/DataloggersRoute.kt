/*
 * Registers the dataloggers screen as a navigation destination, wrapping DataloggersBody in
 * LoadedScaffold under a localized title.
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

class DataloggersRoute(
    private val navController: NavHostController,
    private val network: Networking,
    private val config: ConfigManaging
) {
    /**
     * Scope and back stack entry go unread; the body is rebuilt from the held network, config and
     * controller each time the content lambda runs.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadedScaffold(
        stringResource(id = R.string.dataloggers),
        navController,
        content = { DataloggersBody(network, config, navController)(it) }
    )
}
