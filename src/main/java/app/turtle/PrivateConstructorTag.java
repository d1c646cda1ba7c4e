package app.turtle;

/**
 * Marker type passed as an extra argument so that other classes of the package can reach a private constructor.
 */

class PrivateConstructorTag {
  /**
   * Has no state; only its type matters when picking the constructor.
   */
  PrivateConstructorTag() {
  }
}
