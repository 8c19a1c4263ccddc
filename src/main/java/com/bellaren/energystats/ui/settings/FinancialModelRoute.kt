/*
 * Exposes the financial model screen as a navigation destination, composing FinancialModelBody
 * inside LoadedScaffold titled from string resources.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bellaren.energystats.R
import com.bellaren.energystats.stores.ConfigManaging

class FinancialModelRoute(
    private val navController: NavHostController,
    private val config: ConfigManaging
) {
    /**
     * Only config reaches the body; the controller goes to the scaffold, and neither navigation
     * parameter is read.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = LoadedScaffold(
        title = stringResource(id = R.string.financial_model),
        navController = navController,
        content = { FinancialModelBody(config)(it) }
    )
}
