package app.link;

/**
 * Marker type passed as an extra argument so that other classes of the package can reach
 * KeepAliveThread's private constructor.
 */

class KeepAliveThreadAccess {
}
