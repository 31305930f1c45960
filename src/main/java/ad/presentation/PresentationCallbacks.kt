package ad.presentation

/** A presenter of one screen of a presentation [PresentationController] started. */
interface PresentationCallbacks
