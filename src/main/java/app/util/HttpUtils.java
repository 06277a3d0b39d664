/*
 * Helpers for OkHttp: the encoded path plus query of a URL, and whether a method may send a body.
 */
package app.util;

import okhttp3.HttpUrl;

public final class HttpUtils {
    public static String buildUrl(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        if (query == null) {
            return path;
        }
        return path + "?" + query;
    }

    public static boolean allowsBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
