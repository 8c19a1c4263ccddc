/*
 * Builds the app's shared services once in onCreate and hosts every settings screen in one Compose
 * navigation graph that starts at the Settings menu. The config store and the template store each
 * use their own private SharedPreferences file. The network service takes that same config and
 * reads serverUrl on every request, so a changed address is used on the next call. Each
 * destination receives what it needs as arguments. The menu below only navigates by route string,
 * so those strings must match the names registered in the graph.
 */
package com.bellaren.energystats

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bellaren.energystats.services.NetworkService
import com.bellaren.energystats.stores.ConfigManager
import com.bellaren.energystats.ui.login.UserManager
import com.bellaren.energystats.ui.settings.BatteryChargeScheduleRoute
import com.bellaren.energystats.ui.settings.DataloggersRoute
import com.bellaren.energystats.ui.settings.FinancialModelRoute
import com.bellaren.energystats.ui.settings.InverterRoute
import com.bellaren.energystats.ui.settings.LoadedScaffold
import com.bellaren.energystats.ui.settings.ManageSchedulesRoute
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsNavButton
import com.bellaren.energystats.ui.settings.SettingsPage
import com.bellaren.energystats.ui.settings.SolarBandingSettingsView
import com.bellaren.energystats.ui.settings.SolarStringsSettingsView
import com.bellaren.energystats.ui.settings.battery.BatterySettingsView
import com.bellaren.energystats.ui.settings.inverter.schedule.EditPhaseView
import com.bellaren.energystats.ui.settings.inverter.schedule.templates.TemplateStore
import com.bellaren.energystats.ui.theme.EnergyStatsTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Config lives in the private "config" preferences file. ConfigManager reads that file on
        // every property access, so an instance built after the activity is recreated sees
        // everything saved before.
        val config = ConfigManager(getSharedPreferences("config", MODE_PRIVATE))
        val network = NetworkService(config)
        val userManager = UserManager()
        // Templates get a separate preferences file, so their keys cannot collide with the config
        // keys.
        val templateStore = TemplateStore(getSharedPreferences("templates", MODE_PRIVATE))

        setContent {
            EnergyStatsTheme {
                // rememberNavController keeps the back stack across recompositions of this
                // content.
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = "Settings") {
                    composable("Settings") { SettingsMenu(navController) }
                    // Each Route object is built with its dependencies and then invoked with the
                    // destination's animated scope and back-stack entry, which the composable
                    // block supplies as this and it.
                    composable("Inverter") { InverterRoute(navController, config, network)(this, it) }
                    composable("Dataloggers") { DataloggersRoute(navController, network, config)(this, it) }
                    composable("FinancialModel") { FinancialModelRoute(navController, config)(this, it) }
                    composable("ManageSchedules") { ManageSchedulesRoute(navController, config, network, userManager, templateStore)(this, it) }
                    composable("BatteryChargeSchedule") { BatteryChargeScheduleRoute(navController, network, config, userManager)(this, it) }
                    composable("Battery") {
                        // Inside LoadedScaffold, it is the Modifier padded clear of the top bar,
                        // and it is passed on to the page so content starts below the bar.
                        LoadedScaffold("Battery", navController) { SettingsPage(it) { BatterySettingsView(config, navController) } }
                    }
                    composable("SolarBanding") {
                        LoadedScaffold("Solar banding", navController) { SolarBandingSettingsView(navController, config, it) }
                    }
                    composable("SolarStrings") {
                        LoadedScaffold("Solar strings", navController) { SettingsPage(it) { SolarStringsSettingsView(config) } }
                    }
                    composable("EditPhase") {
                        LoadedScaffold("Edit phase", navController) { EditPhaseView(navController, network, it) }
                    }
                }
            }
        }
    }
}

/**
 * Each pair is a visible title and the route it opens, and a route missing from the NavHost makes
 * navigate throw. Battery, Solar banding and Solar strings use literal titles; the rest come from
 * string resources.
 */
@Composable
private fun SettingsMenu(navController: NavHostController) {
    val entries = listOf(
        stringResource(R.string.inverter) to "Inverter",
        "Battery" to "Battery",
        stringResource(R.string.dataloggers) to "Dataloggers",
        stringResource(R.string.financial_model) to "FinancialModel",
        "Solar banding" to "SolarBanding",
        "Solar strings" to "SolarStrings"
    )
    SettingsPage {
        SettingsColumn {
            entries.forEach { (title, route) ->
                SettingsNavButton(title, Modifier.fillMaxWidth()) { navController.navigate(route) }
            }
        }
    }
}
