package com.dalvolor.tools.okhttp.cookie.store;

/**
 * 支持Cookie
 */
public interface HasCookieStore {

    CookieStore getCookieStore();

}
