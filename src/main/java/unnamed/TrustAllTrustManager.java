/*
 * Implements X509TrustManager with check methods that return without examining the chain, and an
 * empty accepted-issuer list. A TrustAllSocketFactory is passed in at construction.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllTrustManager implements X509TrustManager
{
    final TrustAllSocketFactory factory;

    TrustAllTrustManager(TrustAllSocketFactory factory)
    {
        this.factory = factory;
    }

    @SuppressLint(
        {
                "TrustAllX509TrustManager"
        })
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    @SuppressLint(
        {
                "TrustAllX509TrustManager"
        })
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        // Returns an empty array, never null.
        return new X509Certificate[0];
    }
}
