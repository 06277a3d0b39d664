/*
 * Checks that buildUrl keeps the path and query still percent-encoded while dropping scheme and
 * host, and that allowsBody is false only for GET and HEAD among the methods tried.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.HttpUrl;
import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void buildUrlKeepsPathAndEncodedQuery() {
        assertEquals("/a%20b/c?q=1%202&x", HttpUtils.buildUrl(HttpUrl.get("https://h.test/a%20b/c?q=1%202&x")));
        // With no query, no question mark is added.
        assertEquals("/a", HttpUtils.buildUrl(HttpUrl.get("https://h.test/a")));
    }

    @Test
    public void onlyGetAndHeadHaveNoBody() {
        assertFalse(HttpUtils.allowsBody("GET"));
        assertFalse(HttpUtils.allowsBody("HEAD"));
        assertTrue(HttpUtils.allowsBody("POST"));
    }
}
