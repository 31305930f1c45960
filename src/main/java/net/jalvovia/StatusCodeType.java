package net.jalvovia;

import Ub.l_2;

/**
 * Marker interface that adds nothing beyond l_2. StatusCode implements it.
 */
public interface StatusCodeType extends l_2 {
}
