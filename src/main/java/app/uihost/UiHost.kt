package app.uihost

import app.consent8.AppModule

/** Where the consent UI runs: [services] the consent module it takes its dispatcher from. */
class UiHost(val services: AppModule)
