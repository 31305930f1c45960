/*
 * FetchResult subtype that adds no members beyond those of its parent.
 */
package app.bridge;

public final class StateBridge extends FetchResult {
}
