package adview

/** An empty entry that fills AdViewHolder's converter, current and pending slots for the plain (non type 1) holder. */
class FlowSwitchEntry
