/*
 * Shows a full-screen settings page whose content fills the background, with a divider and a row
 * of equal-width buttons laid over its bottom edge. ContentWithBottomButtonPair builds a
 * two-button list (go back, then save) and hands it to ContentWithBottomButtons. That function
 * stacks the panel over the content and gives content a bottom-padding modifier to apply.
 * BottomButtonsView runs each button's suspend action in a coroutine scope tied to its own
 * composition.
 */
package com.bellaren.energystats.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import kotlinx.coroutines.launch

@Composable
fun ContentWithBottomButtonPair(
    navController: NavController,
    onSave: suspend () -> Unit,
    content: @Composable BoxScope.(Modifier) -> Unit,
    modifier: Modifier = Modifier,
    bottomContent: @Composable ColumnScope.() -> Unit = {},
    labels: ButtonLabels = ButtonLabels.Defaults(LocalContext.current)
) {
    // The left button only pops the navigation back stack and never calls onSave, while the right
    // one runs onSave, so list order decides which label sits on which side.
    ContentWithBottomButtons(
        content = content,
        modifier = modifier,
        bottomContent = bottomContent,
        buttons = listOf(
            BottomButtonConfiguration(
                title = labels.left,
                onTap = { navController.popBackStack() }
            ),
            BottomButtonConfiguration(
                title = labels.right,
                onTap = onSave
            )
        )
    )
}

@Composable
fun ContentWithBottomButtons(
    content: @Composable BoxScope.(Modifier) -> Unit,
    modifier: Modifier = Modifier,
    bottomContent: @Composable ColumnScope.() -> Unit = {},
    buttons: List<BottomButtonConfiguration>
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // The 86 dp bottom padding is only offered to content, which must apply it itself to keep
        // its last items out from under the overlaid panel.
        content(Modifier.padding(bottom = 86.dp))

        // This full-size Box is drawn after the content, so it stacks on top of it, and
        // BottomCenter alignment pins the panel to the bottom edge.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color.LightGray
                )

                BottomButtonsView(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(12.dp),
                    bottomContent = bottomContent,
                    buttons = buttons
                )
            }
        }
    }
}

@Composable
fun BottomButtonsView(modifier: Modifier = Modifier, bottomContent: @Composable ColumnScope.() -> Unit = {}, buttons: List<BottomButtonConfiguration>) {
    // Coroutines launched from this scope are cancelled if BottomButtonsView leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            buttons.forEachIndexed { index, buttonConfiguration ->
                SettingsNavButton(buttonConfiguration.title, Modifier.weight(1f), null) {
                    // onTap is a suspend function, so it runs in a launched coroutine rather than
                    // directly in the click callback.
                    coroutineScope.launch {
                        buttonConfiguration.onTap()
                    }
                }

                // Spacers go only between buttons: with three buttons, indices 0 and 1 add one
                // each, giving two spacers and none after the last.
                if ((index + 1) < buttons.size) {
                    Spacer(Modifier.width(12.dp))
                }
            }
        }

        // Extra bottom content sits below the button row inside the same padded surface panel.
        bottomContent()
    }
}
