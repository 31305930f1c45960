package net.jalvovia;

import java.util.Map;

import Ub.n_2;

public final class Parameters extends n_2 implements ParametersType {
    @Override
    public String toString() {
        // Prefixes whatever c() returns with "Parameters ".
        return "Parameters " + c();
    }

    public Parameters(Map map) {
        super(map);
    }
}
