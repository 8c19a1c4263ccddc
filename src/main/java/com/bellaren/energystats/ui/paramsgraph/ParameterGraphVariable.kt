/*
 * Pairs a graph parameter's name and unit with whether it is selected.
 */
package com.bellaren.energystats.ui.paramsgraph

data class ParameterType(val name: String, val unit: String)

data class ParameterGraphVariable(val type: ParameterType, val isSelected: Boolean)
