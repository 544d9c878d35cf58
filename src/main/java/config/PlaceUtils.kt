/*
 * A process-wide flag for place search, readable from Java through isAllowAddPlaces or the static
 * accessors.
 */
package config

/**
 * Place search settings.
 */
object PlaceUtils {
  /** When true, searches look up places around a location; otherwise the current places. */
  @JvmStatic
  var allowAddPlaces: Boolean = false

  @JvmStatic
  fun isAllowAddPlaces(): Boolean = allowAddPlaces
}
