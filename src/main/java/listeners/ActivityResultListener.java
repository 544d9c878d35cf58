package listeners;

/**
 * Marker for activities, fragments, services and the application; it declares no method.
 */
public interface ActivityResultListener {
}
