/*
 * Implements the config interface with ordinary vars whose starting values match ConfigManager's
 * fallbacks, with one exception.
 */
package com.bellaren.energystats.preview

import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.stores.PVString
import com.bellaren.energystats.stores.SolarRangeDefinitions

/**
 * Keeps the settings in memory, for previews.
 */
class FakeConfigManager : ConfigManaging {
    override var serverUrl = "http://localhost:8080"
    /**
     * Starts true, unlike ConfigManager, whose string read gives false when nothing is saved.
     */
    override var showFinancialSummary = true
    override var feedInUnitPrice = 0.05
    override var gridImportUnitPrice = 0.15
    override var batteryCapacity = 10000.0
    override var minSOC = 10.0
    override var solarRangeDefinitions = SolarRangeDefinitions.defaults
    override var pvStrings: List<PVString> = ConfigManaging.defaultPVStrings
}
