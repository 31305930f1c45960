// Stand-in for the Moloco SDK's ad web view event listener (not served by a registry), written from the
// app's SDK copy, which only hands one to the web view and its client.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

interface ViewEventListener
