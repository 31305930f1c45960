// Plain stand-in for the window extensions' SplitInfo (androidx.window.extensions:extensions is not served; the device's extensions provide the real type); the app only names it.
package androidx.window.extensions.embedding;

/** The extensions' description of one split, as the window library's adapter translates it. */
public class SplitInfo {
}
