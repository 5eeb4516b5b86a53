package com.dalvolor.tools.okhttp.cookie.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public class CookieTest {
    private static final HttpUrl A = HttpUrl.get("http://a.example/");
    private static final HttpUrl B = HttpUrl.get("http://b.example/");

    private static List<Cookie> parse(HttpUrl url, String... setCookies) {
        Headers.Builder headers = new Headers.Builder();
        for (String setCookie : setCookies) {
            headers.add("Set-Cookie", setCookie);
        }
        return Cookie.parseAll(url, headers.build());
    }

    @Test
    public void memoryStoreKeepsCookiesPerHost() {
        MemoryCookieStore store = new MemoryCookieStore();
        store.add(A, parse(A, "sid=1", "lang=zh"));
        store.add(B, parse(B, "sid=9"));
        store.add(A, parse(A, "sid=2"));

        assertEquals(Arrays.asList("lang=zh", "sid=2"), names(store.get(A)));
        assertEquals(Collections.singletonList("sid=9"), names(store.get(B)));
        assertEquals(3, store.getCookies().size());

        assertTrue(store.remove(A, store.get(A).get(1)));
        assertFalse(store.remove(HttpUrl.get("http://c.example/"), parse(A, "sid=2").get(0)));
        assertEquals(Collections.singletonList("lang=zh"), names(store.get(A)));

        assertTrue(store.removeAll());
        assertTrue(store.getCookies().isEmpty());
        assertTrue(store.get(A).isEmpty());
    }

    private static List<String> names(List<Cookie> cookies) {
        String[] pairs = new String[cookies.size()];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = cookies.get(i).name() + "=" + cookies.get(i).value();
        }
        return Arrays.asList(pairs);
    }

    @Test
    public void serializedCookieReadsBackEqual() throws Exception {
        Cookie cookie = new Cookie.Builder().name("sid").value("42").domain("a.example").path("/call")
                .expiresAt(1900000000000L).secure().httpOnly().build();
        Cookie hostOnly = new Cookie.Builder().name("t").value("v").hostOnlyDomain("a.example")
                .expiresAt(1800000000000L).build();
        for (Cookie original : Arrays.asList(cookie, hostOnly)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new SerializableHttpCookie(original));
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                Cookie read = ((SerializableHttpCookie) in.readObject()).getCookie();
                assertEquals(original, read);
            }
        }
    }
}
