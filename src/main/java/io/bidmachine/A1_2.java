/*
 * Abstract class with no members; C1_2 takes one only as an ignored constructor argument.
 */
package io.bidmachine;

public abstract class A1_2 {
}
