// Stand-in for ktor's non-public lambda that HttpCallValidator stores under the expect-success
// request attribute (capturing the validator), under the app's renamed name; the app never runs it.
package lambdas

class CapturedLambda(@JvmField val target: Any?, @JvmField val kind: Int)
