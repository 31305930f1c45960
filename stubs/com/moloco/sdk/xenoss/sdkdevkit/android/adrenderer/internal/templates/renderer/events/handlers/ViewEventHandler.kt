// Stand-in for the Moloco SDK's MRAID view event handler (not served by a registry), written from the
// app's SDK copy, which only keeps one in its MRAID controller.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

interface ViewEventHandler
