// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.services

/** The click service of a web ad over its link handler and event service. */
class A_2(@JvmField val linkHandler: Any?, @JvmField val eventService: Any?)
