/*
 * Identity function over strings that returns its argument unchanged, for use wherever a
 * String-to-String function is expected.
 */
package text.identity

object StringIdentity : Function1<String, String> {
    override fun invoke(p1: String) = p1
}
