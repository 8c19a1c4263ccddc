/*
 * Fetches the cloud's data loggers once and lists each one as labelled rows, with a message when
 * the list is empty. Loading and failure text come from LoadingContent.
 */
package com.bellaren.energystats.ui.settings.dataloggers

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bellaren.energystats.services.Networking
import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.LabelledRow
import com.bellaren.energystats.ui.settings.LoadingContent
import com.bellaren.energystats.ui.settings.SettingsColumn
import com.bellaren.energystats.ui.settings.SettingsPage

/**
 * One block of rows per data logger that the cloud knows.
 */
class DataLoggerViewContainer(
    private val network: Networking,
    private val config: ConfigManaging,
    private val navController: NavHostController
) {
    @Composable
    fun Content(modifier: Modifier = Modifier) {
        SettingsPage(modifier) {
            // Key Unit loads once while the page is composed; coming back to the screen composes
            // it anew and fetches again.
            LoadingContent(Unit, { network.fetchDataLoggers() }) { loggers ->
                SettingsColumn {
                    if (loggers.isEmpty()) {
                        Text("No data loggers")
                    }
                    for (logger in loggers) {
                        LabelledRow("Serial number", logger.serialNumber)
                        LabelledRow("Station", logger.stationName)
                        // Online status is shown as a word, and signal is the raw integer from the
                        // cloud.
                        LabelledRow("Status", if (logger.online) "Online" else "Offline")
                        LabelledRow("Signal", logger.signal.toString())
                        // A divider follows every logger, the last one included.
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
