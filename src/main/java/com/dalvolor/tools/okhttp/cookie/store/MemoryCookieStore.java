package com.dalvolor.tools.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    private final HashMap<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {
        List<Cookie> currentCookies = allCookies.get(uri.host());
        if (currentCookies != null) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next().name();
                Iterator<Cookie> iteratorCurrentCookies = currentCookies.iterator();
                while (name != null && iteratorCurrentCookies.hasNext()) {
                    String c = iteratorCurrentCookies.next().name();
                    if (c != null && name.equals(c)) {
                        iteratorCurrentCookies.remove();
                    }
                }
            }
            currentCookies.addAll(cookies);
        } else {
            allCookies.put(uri.host(), new ArrayList<>(cookies));
        }
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {
        List<Cookie> cookies = allCookies.get(uri.host());
        if (cookies == null) {
            cookies = new ArrayList<>();
            allCookies.put(uri.host(), cookies);
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {
        allCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        Set<String> set = allCookies.keySet();
        for (String key : set) {
            cookies.addAll(allCookies.get(key));
        }
        return cookies;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {
        List<Cookie> cookies = allCookies.get(uri.host());

        if (cookies != null && cookie != null) {
            return cookies.remove(cookie);
        }
        return false;
    }
}
