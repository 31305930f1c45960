package net.jalvovia;

import Ub.k;

public interface ParametersType extends k {
    /**
     * Parameter collections are tagged with PARAMETERS mode, distinct from the mode of headers.
     */
    ValuesMode PARAMETERS_MODE = ValuesMode.PARAMETERS;
}
