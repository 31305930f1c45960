package app.ads6

import app.ads.placement.AdPlacementGate

/**
 * Entry of an automation run: built only when automation is enabled on an odd build number. The
 * automation harness reads and writes automation_data.json (see AutomationData); the caller opens
 * the gate itself once this has run.
 */
internal class AutomationSetup(val gate: AdPlacementGate)
