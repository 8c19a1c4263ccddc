/*
 * Shows a button that opens a dialog asking for a name, then saves a new Schedule with that name
 * and the given schedule's phases through the TemplateStoring and calls onCreated. The dialog
 * reports its result through one callback: null on cancel or dismissal, or the typed text on
 * confirm. A remembered flag controls whether the dialog is shown, and the callback clears it
 * before anything is saved.
 */
package com.bellaren.energystats.ui.settings.inverter.schedule.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.bellaren.energystats.R
import com.bellaren.energystats.ui.settings.ColorThemeMode
import com.bellaren.energystats.ui.settings.inverter.schedule.Schedule
import com.bellaren.energystats.ui.theme.ESButton
import com.bellaren.energystats.ui.theme.EnergyStatsTheme

/**
 * Holds the title and action-button label that TemplateNameAlertDialog displays.
 */
data class AlertConfiguration(val title: String, val actionButton: String)

/**
 * A button that asks for a name and saves [schedule]'s phases as a template under it.
 */
@Composable
fun CreateTemplateButtonView(schedule: Schedule, templateStore: TemplateStoring, onCreated: () -> Unit) {
    /**
     * While true, the dialog is part of composition; remember keeps the flag across
     * recompositions.
     */
    var showing by remember { mutableStateOf(false) }

    ESButton(onClick = { showing = true }) {
        Text("Create template")
    }

    if (showing) {
        TemplateNameAlertDialog(AlertConfiguration(title = "Template name", actionButton = "Create")) { name ->
            showing = false
            // The flag is already cleared, so cancelling closes the dialog without saving or
            // calling onCreated.
            if (name != null) {
                // Only null counts as cancel, so an empty name is still saved.
                templateStore.save(Schedule(name, schedule.phases))
                onCreated()
            }
        }
    }
}

/**
 * The dialog never hides itself; the caller must stop composing it in response to onDismiss.
 */
@Composable
fun TemplateNameAlertDialog(
    configuration: AlertConfiguration,
    onDismiss: (String?) -> Unit
) {
    val context = LocalContext.current
    // The text is remembered inside the dialog, so it starts empty each time the dialog enters
    // composition.
    var name: String by remember { mutableStateOf("") }

    // Tapping outside or pressing back reports null, the same as Cancel.
    Dialog(onDismissRequest = { onDismiss(null) }) {
        Card(modifier = Modifier.padding(vertical = 24.dp)) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(configuration.title)
                OutlinedTextField(value = name, onValueChange = { name = it })
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    ESButton(onClick = { onDismiss(null) }) {
                        Text(context.getString(R.string.cancel))
                    }
                    // The current text is passed exactly as typed, without trimming.
                    ESButton(onClick = { onDismiss(name) }) {
                        Text(configuration.actionButton)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun CreateTemplateButtonViewPreview() {
    EnergyStatsTheme(colorThemeMode = ColorThemeMode.Dark) {

    }
}
