/*
 * Exposes the manage schedules screen as a navigation destination: invoking it renders
 * LoadedScaffold with a localized title and fills the content slot with ManageSchedulesBody.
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
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.TemplateStoring

class ManageSchedulesRoute(
    private val navController: NavHostController,
    private val config: ConfigManaging,
    private val network: Networking,
    private val userManager: UserManaging,
    private val templateStore: TemplateStoring
) {
    /**
     * Neither navigation parameter is read; the controller goes both to the scaffold and into the
     * body, while the other four dependencies are only forwarded to ManageSchedulesBody.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadedScaffold(
        stringResource(id = R.string.manage_schedules),
        navController,
        content = { ManageSchedulesBody(config, network, navController, userManager, templateStore)(it) }
    )
}
