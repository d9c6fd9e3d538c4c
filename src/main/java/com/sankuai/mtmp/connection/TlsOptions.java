package com.sankuai.mtmp.connection;

import java.io.IOException;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket options of a push connection. A null factory or protocol list means the platform's
 * default SSL context and protocols; a handshake timeout of 0 means no limit.
 */
public class TlsOptions {
    private final SecurityMode securityMode;
    private final SSLSocketFactory socketFactory;
    private final int handshakeTimeout;
    private final HostnameVerifier hostnameVerifier;
    private final String[] protocols;

    public TlsOptions(SecurityMode securityMode, SSLSocketFactory socketFactory, int handshakeTimeout,
            HostnameVerifier hostnameVerifier, String[] protocols) {
        this.securityMode = securityMode;
        this.socketFactory = socketFactory;
        this.handshakeTimeout = handshakeTimeout;
        this.hostnameVerifier = hostnameVerifier;
        this.protocols = protocols;
    }

    /**
     * Wraps a connected plain socket in SSL when the mode asks for it, else returns it as it is.
     */
    public Socket wrap(Socket socket, String host, int port) throws IOException {
        if (securityMode != SecurityMode.SSL) {
            return socket;
        }
        SSLSocketFactory factory = socketFactory;
        if (factory == null) {
            try {
                factory = SSLContext.getDefault().getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
        }
        SSLSocket ssl = (SSLSocket) factory.createSocket(socket, host, port, true);
        if (protocols != null) {
            ssl.setEnabledProtocols(protocols);
        }
        ssl.setSoTimeout(handshakeTimeout);
        ssl.startHandshake();
        ssl.setSoTimeout(0);
        if (hostnameVerifier != null && !hostnameVerifier.verify(host, ssl.getSession())) {
            ssl.close();
            throw new IOException("host name not verified: " + host);
        }
        return ssl;
    }
}
