/*
 * Tests CookieManager through two helpers: one parses header strings against a URL and saves them,
 * the other loads the cookies for a URL as an unordered set of name=value strings. Each test uses
 * its own hostnames, and the last test also covers removal.
 */
package retrofit2.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import org.junit.Test;

public class CookieManagerTest {

    private final CookieManager manager = CookieManager.create();

    private void save(HttpUrl url, String... headers) {
        manager.saveFromResponse(url, Arrays.stream(headers)
                .map(header -> Cookie.parse(url, header)).collect(Collectors.toList()));
    }

    private Set<String> loaded(HttpUrl url) {
        return manager.loadForRequest(url).stream()
                .map(cookie -> cookie.name() + "=" + cookie.value()).collect(Collectors.toSet());
    }

    @Test
    public void cookiesGoBackToTheirHostOnlyAndLaterResponsesAddToThem() {
        HttpUrl a = HttpUrl.get("http://www.save-a.com/login");
        HttpUrl b = HttpUrl.get("http://www.save-b.com/");
        save(a, "s=1", "d=2; Domain=save-a.com");
        assertEquals(new HashSet<>(Arrays.asList("s=1", "d=2")), loaded(a));
        assertEquals(Collections.emptySet(), loaded(b));

        save(a, "t=3", "u=5; Domain=save-a.com");
        assertEquals(new HashSet<>(Arrays.asList("s=1", "d=2", "t=3", "u=5")), loaded(a));

        // A cookie with the same name, domain and path replaces the earlier value, so s=1 becomes
        // s=9 while the others stay.
        save(a, "s=9");
        assertEquals(new HashSet<>(Arrays.asList("s=9", "d=2", "t=3", "u=5")), loaded(a));
    }

    @Test
    public void onlyUnexpiredCookiesThatMatchTheUrlAreSent() {
        save(HttpUrl.get("https://www.match-a.com/"), "s=1", "sec=2; Secure", "p=3; Path=/admin", "old=4; Max-Age=0");
        // Over plain http the Secure cookie is left out, and /other does not match Path=/admin.
        // Max-Age=0 expires old=4 at once, so it never comes back.
        assertEquals(Collections.singleton("s=1"), loaded(HttpUrl.get("http://www.match-a.com/other")));
        assertEquals(new HashSet<>(Arrays.asList("s=1", "sec=2", "p=3")), loaded(HttpUrl.get("https://www.match-a.com/admin")));
    }

    @Test
    public void removeForgetsTheHostAndIgnoresUnknownHosts() {
        HttpUrl a = HttpUrl.get("http://www.remove-a.com/");
        save(a, "s=1", "d=2; Domain=remove-a.com");
        manager.remove(a);
        assertTrue(manager.loadForRequest(a).isEmpty());
        // Removing a host that was never saved must not throw.
        manager.remove(HttpUrl.get("http://never-seen.com/"));
    }
}
