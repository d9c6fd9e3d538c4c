/*
 * A Guice module for the HTTP task layer. It binds HttpClient to a provider class as a singleton
 * only when such a class is present. It then requests static injection of HttpTask's Application
 * and client, and writes the base URL into HttpTask's static field. It must be installed before
 * any HttpTask is constructed or given a relative URL.
 */
package unnamed;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.apache.http.client.HttpClient;

public final class HttpClientModule extends AbstractModule
{
    private final String                                              baseUrl;
    private final Class<? extends Provider<? extends HttpClient>> clientProvider;

    public HttpClientModule(final String baseUrl)
    {
        this(baseUrl, null);
    }

    private HttpClientModule(final String baseUrl, final Class<? extends Provider<? extends HttpClient>> clientProvider)
    {
        this.baseUrl = baseUrl;
        this.clientProvider = null;
    }

    @Override
    protected final void configure()
    {
        if (clientProvider != null)
        {
            bind(HttpClient.class).toProvider(clientProvider).in(Singleton.class);
        }
        requestStaticInjection(HttpTask.class);
        HttpTask.baseUrl = baseUrl;
    }
}
