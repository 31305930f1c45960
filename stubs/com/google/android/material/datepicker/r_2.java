// Stands in for a non-public class of Material's date picker (renamed r_2; the served Material has no class of this name); called members only.
package com.google.android.material.datepicker;

/** The stand-in draws no picker, so its click step does nothing. */
public class r_2 {
    public void d() {
    }
}
