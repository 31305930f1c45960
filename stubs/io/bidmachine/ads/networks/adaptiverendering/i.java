// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.ads.networks.adaptiverendering;

import io.bidmachine.protobuf.rendering.Rendering;

/** Its lazily built log messages: the stand-in's message is the value's name. */
public class i {
    public static Object j(Rendering.Phase.Event.EventName name) {
        return name.name();
    }

    public static Object c(Rendering.Phase.ViewComponent.ViewComponentType type) {
        return type.name();
    }

    public static Object d(Rendering.Phase.Event.Task.TaskName name) {
        return name.name();
    }
}
