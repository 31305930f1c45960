// Stand-in for media3's non-public audio track stream event callback (DefaultAudioSink's, renamed A_2), under the
// app's renamed name: it holds its owner and registers nothing (no audio track here).
package p1

class A_2(@JvmField val owner: Any?)
