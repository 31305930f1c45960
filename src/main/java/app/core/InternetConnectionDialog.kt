package app.core

/**
 * The offer viewer's no-connection dialog, handed to each view controller beside its network
 * monitor. The controllers only hold it; nothing here calls it yet.
 */
internal class InternetConnectionDialog
