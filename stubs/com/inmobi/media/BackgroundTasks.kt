// Plain stand-ins for InMobi SDK internal classes (not served by a registry): only the tasks and callbacks the bundled code posts to them; the stand-in SDK starts no work, so each task has nothing to act on.
package com.inmobi.media

import android.app.ApplicationExitInfo
import android.net.Network
import android.widget.RelativeLayout
import com.inmobi.ads.AdMetaInfo
import org.json.JSONObject

/**
 * Every static method here ignores its arguments and returns at once, so posting any of these
 * steps has no effect; the memberless classes serve only as parameter types for them.
 */
class C1_2 {
    companion object {
        @JvmStatic fun a(task: C1_2) {}
        @JvmStatic fun a(task: C1_2, container: RelativeLayout) {}
        @JvmStatic fun a(task: C1_2, info: AdMetaInfo) {}
        @JvmStatic fun b(task: C1_2, info: AdMetaInfo) {}
    }
}

class E1_2 { companion object { @JvmStatic fun a(task: E1_2) {} } }

class I_2

class F_2 { companion object { @JvmStatic fun a(task: I_2) {} } }

class I2_2 { companion object { @JvmStatic fun a(items: List<*>) {} } }

class Q3_2

class P4_2 { companion object { @JvmStatic fun a(task: Q3_2) {} } }

class W1_2 { companion object { @JvmStatic fun a(task: W1_2) {} } }

class Z2_2 { companion object { @JvmStatic fun a(task: Z2_2) {} } }

class a1_2 {
    companion object {
        @JvmStatic fun a(task: a1_2) {}
        @JvmStatic fun a(task: a1_2, info: ApplicationExitInfo) {}
    }
}

class a7_2 { companion object { @JvmStatic fun a(task: a7_2) {} } }

class b { companion object { @JvmStatic fun b(task: com.inmobi.media.b) {} } }

class c0_2 { companion object { @JvmStatic fun a(task: c0_2) {} } }

class cb { companion object { @JvmStatic fun a(task: cb) {} } }

class dd_2 { companion object { @JvmStatic fun a(task: dd_2) {} } }

class m3_2 { companion object { @JvmStatic fun b(network: Network) {} } }

class k

class r1_2 {
    companion object {
        @JvmStatic fun b(task: k) {}
        @JvmStatic fun b(task: k, value: String) {}
        @JvmStatic fun b(value: String) {}
    }
}

class v1_2 { companion object { @JvmStatic fun a(task: v1_2) {} } }

class w4_2 { companion object { @JvmStatic fun a(task: w4_2) {} } }

class yd_2

class xd { companion object { @JvmStatic fun a(task: yd_2) {} } }

class A0_2

class z0_2 {
    companion object {
        @JvmStatic fun a(task: A0_2) {}
        @JvmStatic fun a(task: A0_2, value: Byte) {}
    }
}
