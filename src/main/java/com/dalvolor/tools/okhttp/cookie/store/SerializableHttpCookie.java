package com.dalvolor.tools.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Persist a cookie
 */
public class SerializableHttpCookie implements Serializable {

    private static final long serialVersionUID = 6374381323722046732L;

    private transient final Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder();

        String name = (String) in.readObject();
        builder.name(name);
        String value = (String) in.readObject();
        builder.value(value);
        long expiresAt = in.readLong();
        builder.expiresAt(expiresAt);
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        builder.path(path);
        boolean secure = in.readBoolean();
        if (secure)
            builder.secure();
        boolean httpOnly = in.readBoolean();
        if (httpOnly)
            builder.httpOnly();

        boolean hostOnly = in.readBoolean();
        if (hostOnly) builder.hostOnlyDomain(domain);
        else builder.domain(domain);
        in.readBoolean();
        clientCookie = builder.build();
    }
}
