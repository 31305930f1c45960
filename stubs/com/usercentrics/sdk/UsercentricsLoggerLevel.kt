// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk

// How much the CMP logs
enum class UsercentricsLoggerLevel {
    NONE,
    ERROR,
    WARNING,
    DEBUG
}
