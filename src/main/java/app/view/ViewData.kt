package app.view

/** The data a view is bound with, as its callback receives it. */
interface ViewData
