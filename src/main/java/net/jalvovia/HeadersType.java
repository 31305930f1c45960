package net.jalvovia;

import Ub.k;

public interface HeadersType extends k {
    /**
     * Headers use string-values mode, distinct from the mode of ParametersType.
     */
    ValuesMode HEADERS_MODE = ValuesMode.STRING_VALUES;
}
