// Stand-in for ExoPlayer UI's non-public playback-speed adapter: the speeds it offers, the selected
// row and the control view that owns it.
package ui

class k(@JvmField val j: FloatArray, @JvmField var k: Int, @JvmField val l: s_2)
