// Stands in for a non-public class of Material's time picker (renamed e_2; Material is not served); called members only.
package com.google.android.material.timepicker;

/** The stand-in draws no picker, so its posted update does nothing. */
public class e_2 {
    public void i() {
    }
}
