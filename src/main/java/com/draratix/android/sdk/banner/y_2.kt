package com.draratix.android.sdk.banner

import ad.presentation.ViewModelController

/**
 * Calls a view model's script functions by name for the web view it belongs to; kind tells which
 * view the calls come from (2: a web view container).
 */
class y_2(private val viewModel: ViewModelController, private val kind: Int) {
    /** Calls the view model's script function [name] without arguments. */
    fun evaluateScript(name: String) {
        viewModel.callFunction(name)
    }
}
