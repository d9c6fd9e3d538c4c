/*
 * Shadow that answers Android's request for an https socket factory with Apache HttpClient's
 * default SSLSocketFactory.
 */
package com.sankuai.hotel;

import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Android's SSLCertificateSocketFactory works on Android's own TLS sockets,
 * which the JVM under Robolectric does not have; here https sockets come from the JVM's TLS, with
 * the trust store that the build sets (the back-end stand-in's certificate).
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {

    @Implementation
    protected static SSLSocketFactory getHttpSocketFactory(int handshakeTimeoutMillis, SSLSessionCache cache) {
        // Both arguments are ignored, so no handshake timeout applies and the given session cache
        // is not used.
        return SSLSocketFactory.getSocketFactory();
    }
}
