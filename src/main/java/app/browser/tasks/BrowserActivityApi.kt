package app.browser.tasks

/** The in-app browser's activity, as its [BrowserPresenter] holds it. */
interface BrowserActivityApi
