/*
 * Represents power flow loading as one of three closed states: active text, a failure with its
 * exception and reason, or a loaded view model.
 */
package com.bellaren.energystats.ui.flow

import com.bellaren.energystats.ui.flow.home.LoadedPowerFlowViewModel

sealed class PowerFlowLoadState {
    data class Active(val value: String) : PowerFlowLoadState()
    data class Error(val ex: Exception, val reason: String) : PowerFlowLoadState()
    data class Loaded(val viewModel: LoadedPowerFlowViewModel) : PowerFlowLoadState()
}
