package app.state2

/**
 * The network monitor an ad's view controllers are given (ConnectivityObserver).
 */
interface ConnectivityListener
