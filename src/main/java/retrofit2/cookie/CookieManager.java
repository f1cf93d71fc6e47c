/*
 * Keeps cookies in memory for OkHttp in two static maps shared by every instance: cookies grouped
 * by cookie domain, and for each request host the set of cookie domains its responses set. Saving
 * a response fills both maps. Loading goes from host to domains to cookies and keeps those
 * unexpired and matching the URL. Remove drops a host and its domains.
 */
package retrofit2.cookie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.stream.Collectors;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements CookieJar {

    /**
     * Static, so cookies outlive any one instance; keyed by Cookie.domain().
     */
    private final static Map<String , List<Cookie>> cookieMap = new ConcurrentHashMap<>();
    /**
     * Links a request host to its cookie domains; loadForRequest and remove read it.
     */
    private final static Map<String , Set<String>> cookieDomainMap = new ConcurrentHashMap<>();


    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> responseCookies) {
        // Groups this response's cookies by domain. The merge function puts cookies that share a
        // domain into one list rather than letting toMap throw on the duplicate key, so two
        // cookies for one domain give one two-element list.
        Map<String, List<Cookie>> cookieMapTemp = responseCookies.stream()
                .collect(Collectors.toMap(Cookie::domain, cookie -> {
                            List<Cookie> cookies = new ArrayList<>();
                            cookies.add(cookie);
                            return cookies;
                        }
                        , (existing, added) -> {
                            existing.addAll(added);
                            return existing;
                        }));
        // each merge builds a new list and the domain sets are copy-on-write, so a load never iterates one being changed
        cookieMapTemp.forEach((domain, cookies) -> cookieMap.merge(domain, cookies, (stored, added) -> {
            List<Cookie> existing = new ArrayList<>(stored);
            // a new cookie replaces a stored one with the same name and path
            existing.removeIf(old -> added.stream()
                    .anyMatch(cookie -> cookie.name().equals(old.name()) && cookie.path().equals(old.path())));
            existing.addAll(added);
            return existing;
        }));
        // keySet() views cannot be added to, so store a modifiable copy for later merges
        cookieDomainMap.merge(httpUrl.host() , new CopyOnWriteArraySet<>(cookieMapTemp.keySet()) , (existing , added) -> {
            existing.addAll(added);
            return existing;
        });
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        // An unknown host gives an empty set and so an empty list. Expiry is checked against the
        // clock on each load, and expired cookies stay stored.
        return cookieDomainMap.getOrDefault(httpUrl.host() , new HashSet<>())
                .stream().map(key -> cookieMap.getOrDefault(key , Collections.emptyList()))
                .flatMap(List::stream)
                .filter(cookie -> cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(httpUrl))
                .collect(Collectors.toList());
    }

    public void remove(HttpUrl httpUrl){
        String host = httpUrl.host();
        // Since cookieMap is keyed by domain, this also drops cookies that other hosts reach
        // through the same domain.
        cookieDomainMap.getOrDefault(host , new HashSet<>()).forEach(cookieMap::remove);
        cookieDomainMap.remove(host);
    }

    /**
     * Every instance uses the same static maps, so separate managers see the same cookies.
     */
    public static CookieManager create() {
        return new CookieManager();
    }
}
