package com.applovin.impl

import android.content.SharedPreferences

object H_2 {
    /** Stores the string under key and applies the edit. */
    @JvmStatic
    fun s(prefs: SharedPreferences, key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
