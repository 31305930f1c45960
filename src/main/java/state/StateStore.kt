package state

/** The store kind 14 of EventHandler holds; no caller reads it yet. */
class StateStore
