/*
 * Adapts the schedule summary screen to the modifier-taking body shape used by the routes, handing
 * it all five held dependencies.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.login.UserManaging
import com.bellaren.energystats.ui.settings.inverter.schedule.ScheduleSummaryView
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.TemplateStoring

class ManageSchedulesBody(
    private val config: ConfigManaging,
    private val network: Networking,
    private val navController: NavHostController,
    private val userManager: UserManaging,
    private val templateStore: TemplateStoring
) {
    /**
     * Each call builds a new ScheduleSummaryView from the five dependencies in constructor order
     * and renders its Content with the given modifier.
     */
    @Composable
    operator fun invoke(modifier: Modifier) =
        ScheduleSummaryView(config, network, navController, userManager, templateStore)
            .Content(modifier = modifier)
}
