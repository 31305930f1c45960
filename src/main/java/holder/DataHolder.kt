package holder

import mediationdata.MediationData

/** The mediation's data kept between sessions; kind 18 holds the MAX path's [MediationData]. */
class DataHolder(val kind: Int) {
    var data: Any? = if (kind == 18) MediationData() else null
}
