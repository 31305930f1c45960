// Stand-in for a bundled SDK's non-public factory (renamed I.h()), under the app's renamed name: answers a fresh
// empty state map for the app's kind 29 to hold.
@file:JvmName("IKt")

package I

fun h(): HashMap<Any?, Any?> = HashMap()
