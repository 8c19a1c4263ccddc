/*
 * Provides shared building blocks for the settings screens: layout wrappers that fix padding and
 * scrolling, a top-bar scaffold with a back arrow, text fields that validate as you type, and two
 * helpers for cloud calls. LoadingContent turns a suspend load into a loading, error or content
 * display. sendThenGoBack wraps a save so a screen either returns to the previous destination or
 * gets an error message to show.
 */
package com.bellaren.energystats.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bellaren.energystats.R
import com.bellaren.energystats.ui.theme.ESButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

enum class ColorThemeMode { Light, Dark, Auto }

object SettingsPadding {
    val PANEL_OUTER_HORIZONTAL = 16.dp
}

/**
 * onTap is a suspend function, so a button action can await a network call directly.
 */
data class BottomButtonConfiguration(val title: String, val onTap: suspend () -> Unit)

data class ButtonLabels(val left: String, val right: String) {
    companion object {
        /**
         * Reads the localized Cancel and Save labels from resources, which is why it needs a
         * Context.
         */
        fun Defaults(context: Context) = ButtonLabels(context.getString(R.string.cancel), context.getString(R.string.save))
    }
}

@Composable
fun SettingsColumn(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(horizontal = SettingsPadding.PANEL_OUTER_HORIZONTAL, vertical = 8.dp),
    rows: @Composable () -> Unit
) {
    // Width is filled before padding, so the padding sits inside the full width. The default
    // padding is 16dp at the sides and 8dp top and bottom.
    Column(modifier.fillMaxWidth().padding(padding)) { rows() }
}

@Composable
fun SettingsPage(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Scroll is applied before padding, so the 8dp vertical padding scrolls with the content
    // instead of staying fixed at the edges.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content
    )
}

@Composable
fun SettingsNavButton(title: String, modifier: Modifier = Modifier, icon: ImageVector? = null, onClick: () -> Unit) {
    ESButton(onClick = onClick, modifier = modifier) {
        icon?.let { Icon(it, null) }
        Text(title)
    }
}

@Composable
fun SlimButton(onClick: () -> Unit, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    ESButton(onClick = onClick, enabled = enabled, contentPadding = PaddingValues(horizontal = 8.dp), content = content)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoadedScaffold(title: String, navController: NavController, content: @Composable (Modifier) -> Unit) {
    Scaffold(topBar = {
        TopAppBar(title = { Text(title) }, navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        })
    }) { content(Modifier.padding(it)) }
}

/**
 * Runs [load] once per [key] and shows a loading text, the reason it failed, or [content].
 */
@Composable
fun <T> LoadingContent(key: Any?, load: suspend () -> T, content: @Composable (T) -> Unit) {
    // Keyed on key: a new key drops the old result back to null, so the loading text shows again.
    var result by remember(key) { mutableStateOf<Result<T>?>(null) }
    // LaunchedEffect cancels any load still running for the old key before starting the new one.
    // runCatching turns a thrown exception into a failed Result.
    LaunchedEffect(key) { result = runCatching { load() } }
    // Copied to a local val because a delegated property cannot be smart-cast in the branches
    // below.
    val loaded = result
    when {
        loaded == null -> Text("Loading...", Modifier.padding(horizontal = SettingsPadding.PANEL_OUTER_HORIZONTAL))
        loaded.isSuccess -> content(loaded.getOrThrow())
        else -> ErrorText("Failed to load: ${loaded.exceptionOrNull()?.message}")
    }
}

/**
 * Runs [send], then goes back; gives the reason it failed instead. The back step runs on the main
 * thread, whichever thread the request resumed on.
 */
suspend fun sendThenGoBack(navController: NavController, send: suspend () -> Unit): String? =
    runCatching { send() }.fold({
        withContext(Dispatchers.Main) { navController.popBackStack() }
        // Null means success, so callers can assign the result straight to their error state.
        null
    }, { it.message })

@Composable
fun ErrorText(message: String) {
    Text(message, Modifier.padding(horizontal = SettingsPadding.PANEL_OUTER_HORIZONTAL), color = MaterialTheme.colorScheme.error)
}

@Composable
fun LabelledRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        // The label takes the spare width, which pushes the value to the right edge.
        Text(label, Modifier.weight(1f))
        Text(value)
    }
}

/**
 * A one-line text field that says [message] under itself while [valid] is false.
 */
@Composable
fun ValidatedField(label: String, text: String, valid: Boolean, message: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = text,
        onValueChange = onChange,
        label = { Text(label) },
        isError = !valid,
        supportingText = if (valid) null else { { Text(message) } },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * A number field that hands each value that parses to [store]; anything else is kept out.
 */
@Composable
fun NumberField(label: String, initial: Double, store: (Double) -> Unit) {
    // The text is seeded once. Removing a trailing ".0" shows 10000.0 as 10000, while 0.05 stays
    // 0.05.
    var text by remember { mutableStateOf(initial.toString().removeSuffix(".0")) }
    ValidatedField(label, text, text.toDoubleOrNull() != null, "Not a number") {
        // Every keystroke is kept in the field even when it does not parse, such as an empty field
        // or a lone "-". Only text that parses reaches store.
        text = it
        it.toDoubleOrNull()?.let(store)
    }
}
