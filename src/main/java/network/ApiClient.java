/*
 * Builds OkHttp requests for GET and for JSON POST, passes each URL through rebase, and queues the
 * request on one shared client. Results come back through the caller's Callback.
 */
package network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.net.URI;

/**
 * Asynchronous HTTP calls (OkHttp 2). The callback runs on OkHttp's worker thread.
 * When the system property hop.api.base is set (e.g. http://127.0.0.1:8099), it replaces the
 * scheme, host and port of every URL; path and query are kept.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves all calls, so connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, String json, Callback callback) {
        Request request = new Request.Builder()
                .url(rebase(url))
                .post(RequestBody.create(JSON, json))
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static void get(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(rebase(url))
                .get()
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * The URL with scheme, host and port taken from hop.api.base when that is set; else unchanged
     * (also a URL without a host, such as an empty one).
     */
    public static String rebase(String url) {
        String base = System.getProperty("hop.api.base");
        if (base == null || base.isEmpty())
            return url;
        if (base.endsWith("/"))
            base = base.substring(0, base.length() - 1);
        // URI.create throws IllegalArgumentException for a malformed url.
        URI uri = URI.create(url);
        if (uri.getHost() == null)
            return url;
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        // Example: with a base ending in a slash and a url with path /api/x and query a=1, the
        // result is the base without its slash followed by /api/x?a=1. Raw path and query keep
        // their percent-encoding, and any fragment is dropped.
        return base + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
