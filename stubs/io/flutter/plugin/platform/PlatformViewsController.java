// Plain stand-in for the Flutter engine, written from the app's callers. Not Flutter's code.
package io.flutter.plugin.platform;

/**
 * Manages platform views. The stand-in shows no platform views, so there is nothing to manage.
 */
public class PlatformViewsController {
    public PlatformViewsController() {
    }

    /** The task the app runs for a controller (io.bidmachine.SwitchRunnable kind 22); no views, no work. */
    public static void c(PlatformViewsController controller) {
    }
}
