package ad.overlay

import ad.presentation.PresentationController

/** The required-information screen's controller: the presentation it reports its outcome to. */
class RequiredInfoController(val presentation: PresentationController)
