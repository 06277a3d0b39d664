package app.util;

import g.q;

public final class HttpUtils {
    public static String buildUrl(q url) {
        String path = url.e();
        String query = url.g();
        // With a null query no '?' is added, so a bare path comes back unchanged.
        if (query == null) {
            return path;
        }
        return path + "?" + query;
    }

    public static boolean allowsBody(String method) {
        // Case-sensitive: only upper-case GET and HEAD count as bodiless.
        return !(method.equals("GET") || method.equals("HEAD"));
    }
}
