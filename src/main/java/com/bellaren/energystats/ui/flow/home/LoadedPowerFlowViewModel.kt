package com.bellaren.energystats.ui.flow.home

/**
 * The power flow screen's loaded state; PowerFlowLoadState.Loaded holds it.
 */
class LoadedPowerFlowViewModel
