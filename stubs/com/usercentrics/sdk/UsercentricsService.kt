// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk

/** One data processing service of a configuration; the app passes it through. */
class UsercentricsService
