package com.draratix.android.sdk.banner

import ad.presentation.ViewModelController
import app.browser.tasks.BrowserCommands

/**
 * Calls a view model's script functions by name for the web view it belongs to; kind tells which
 * view the calls come from (2: a web view container). The in-app browser's buttons reach the page
 * through it.
 */
class y_2(private val viewModel: ViewModelController, private val kind: Int) : BrowserCommands {
    /** Calls the view model's script function [name] without arguments. */
    fun evaluateScript(name: String) {
        viewModel.callFunction(name)
    }

    /** Ties the native object that answers the page's requests to the view model. */
    fun b(nativeObject: Any) {
        viewModel.bindController(nativeObject)
    }

    override fun reloadPage() = evaluateScript("reloadPage")

    override fun goBack() = evaluateScript("goBack")

    override fun stopLoading() = evaluateScript("stopLoading")
}
