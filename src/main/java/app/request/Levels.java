/*
 * Holds defaultSteps, a shared static array of the values 1 to 4.
 */
package app.request;

public abstract class Levels {

    public static final int[] defaultSteps = new int[]{1,2,3,4};
}
