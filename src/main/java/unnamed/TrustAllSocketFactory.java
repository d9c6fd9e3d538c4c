/*
 * An Apache SSL socket factory that is created once and shared, doing its TLS work through its own
 * SSLContext. That context is set up with the platform's default trust managers. New sockets come
 * from that context, and sockets layered over an existing connection have their host name checked
 * by the factory's verifier before they are returned.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory
{
    private SSLContext                  sslContext;
    /**
     * Created lazily in getInstance, which is synchronized so only one instance is ever built.
     */
    private static TrustAllSocketFactory instance;

    private TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        // The superclass gets an empty, freshly loaded key store. The certificate checks used by
        // the createSocket overrides come from sslContext instead.
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default certificate store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        sslContext.init(null, trustManagers, null);
    }

    public static synchronized TrustAllSocketFactory getInstance() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        if (instance == null)
        {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            instance = new TrustAllSocketFactory(keyStore);
        }
        return instance;
    }

    @Override
    public final Socket createSocket() throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
    {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws when the name does not match the certificate, so a mismatched socket is
        // never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
