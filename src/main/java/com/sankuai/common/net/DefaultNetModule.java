/*
 * A Guice module that sets up networking for NetAsyncTask and its base URL.
 */
package com.sankuai.common.net;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import org.apache.http.client.HttpClient;

public class DefaultNetModule extends AbstractModule {
	private final String mBaseUrl;
	private final Class<? extends Provider<? extends HttpClient>> mProviderClazz;

	public DefaultNetModule(String baseUrl, Class<? extends Provider<? extends HttpClient>> providerClazz) {
		mBaseUrl = baseUrl;
		mProviderClazz = providerClazz;
	}

	public DefaultNetModule(String baseUrl) {
		this(baseUrl, null);
	}

	@Override
	protected void configure() {
		// HttpClient is bound to the provider as a singleton only when a provider class was given.
		if (mProviderClazz != null) {
			bind(HttpClient.class).toProvider(mProviderClazz).in(Singleton.class);
		}
		requestStaticInjection(NetAsyncTask.class);
		// The base URL is written as a static field while the module is configured.
		NetAsyncTask.BASE_URL = mBaseUrl;
	}

}
