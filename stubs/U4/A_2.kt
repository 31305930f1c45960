// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package U4

/** The link titles of a service's details. */
class A_2 {
    @JvmField var a: String? = null
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
}
