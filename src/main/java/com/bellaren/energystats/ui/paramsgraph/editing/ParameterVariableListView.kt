/*
 * Renders one row per graph variable, showing a checkbox, the type's name and its unit, and
 * reports taps back to the caller, who owns the selection state.
 */
package com.bellaren.energystats.ui.paramsgraph.editing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bellaren.energystats.ui.paramsgraph.ParameterGraphVariable

/**
 * Holds no state: each checkbox shows variable.isSelected, so a tap changes nothing on screen
 * until the caller updates the list.
 */
@Composable
fun ParameterVariableListView(variables: List<ParameterGraphVariable>, onTap: (ParameterGraphVariable) -> Unit) {
    variables.forEach() { variable ->
        Row(
            modifier = Modifier
                .clickable {
                    onTap(variable)
                }
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The new checked value from onCheckedChange is ignored, so the checkbox and the row
            // click both send the same variable to onTap.
            Checkbox(
                checked = variable.isSelected,
                onCheckedChange = { onTap(variable) },
                colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary)
            )

            // As the row's only weighted child, the name takes all the leftover width whatever the
            // weight value, which pushes the unit to the right edge.
            Text(
                variable.type.name,
                modifier = Modifier.weight(0.5f)
            )

            Text(
                variable.type.unit,
                modifier = Modifier.padding(end = 4.dp)
            )
        }
    }
}
