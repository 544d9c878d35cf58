package app.location;

/**
 * Holds the argument keys that BaseLocationFragment reads in onCreate.
 */
public class LocationArgs {
    /** Argument key telling the location fragment whether it should request location updates. */
    public static final String REQUEST_UPDATES_KEY = "request_updates";
}
