package app.install

/** The configuration an install request is answered with, as its callback receives it. */
interface InstallConfig
