// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package S3

/** The toggles' colours: active, inactive and disabled backgrounds (a, b, c) and icons (d, e, f_3). */
class r_2 {
    @JvmField var a: String? = null
    @JvmField var b: String? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: String? = null
    @JvmField var f_3: String? = null
}
