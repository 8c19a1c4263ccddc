/*
 * Adapts the datalogger screen to the body shape the route scaffolds expect, a composable called
 * with a modifier.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.dataloggers.DataLoggerViewContainer

class DataloggersBody(
    private val network: Networking,
    private val config: ConfigManaging,
    private val navController: NavHostController
) {
    /**
     * Each call builds a new DataLoggerViewContainer from the held services and renders its
     * Content with the given modifier.
     */
    @Composable
    operator fun invoke(modifier: Modifier) =
        DataLoggerViewContainer(network, config, navController).Content(modifier = modifier)
}
