package net.jalvovia;

import Ub.m_2;

public final class StatusCode extends m_2 implements StatusCodeType {
    /**
     * Passes the numeric code unchanged to the m_2 constructor.
     */
    public StatusCode(int i) {
        super(i);
    }
}
