package app.base2;

/**
 * The callback type Marker extends; nothing calls a member of it.
 */
public interface ResultCallback {
}
