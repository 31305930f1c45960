// Stand-in for Crashlytics' non-public continuation that sends reports after a crash: whether it is on demand, and its controller.
package r3

class j(@JvmField val e: Boolean, @JvmField val f: l_2)
