/*
 * Holds two mutable ints, first and last, both -1 until assigned.
 */
package data

class Counters {
    var first: Int = -1
    var last: Int = -1
}
