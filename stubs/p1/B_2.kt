// Stand-in for media3's non-public audio sink type (DefaultAudioSink, renamed B_2), under the app's renamed name:
// the stream event callback copy (app kind 23) only holds it; the app never creates this kind.
package p1

open class B_2
