/*
 * Empty final class with no members beyond the implicit constructor.
 */
package app.stubs;

public final class PlaceholderOne {
}
