// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public final class PriceFloorParams {
    private final List<Double> floors = new ArrayList<>();

    public PriceFloorParams addPriceFloor(double price) {
        floors.add(price);
        return this;
    }

    public List<Double> getPriceFloors() {
        return floors;
    }
}
