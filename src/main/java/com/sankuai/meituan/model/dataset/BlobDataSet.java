/*
 * Fetches raw response bytes for a URL and caches them as BlobCached rows. Rows are keyed by the
 * MD5 of the final request URL and stamped with a validity window. An Origin forces the network or
 * the local row. With no origin, a stored row younger than its validity is used, and otherwise the
 * network is hit.
 */
package com.sankuai.meituan.model.dataset;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.dao.BlobCached;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.message.MessageCenter;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import roboguice.util.Strings;

/**
 * 在InputStream中读取JsonData
 */
public class BlobDataSet {

	/**
	 * 30 minutes, in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	private static final long VALIDITY = 1000 * 60 * 30l;// 半小时
	protected final HttpClient httpClient;
	protected final DaoSession daoSession;
	protected final MessageCenter messageCenter;

	public BlobDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter) {
		this.httpClient = httpClient;
		this.daoSession = daoSession;
		this.messageCenter = messageCenter;
	}

	/**
	 * The shorter public overloads fill in UNSPECIFIED origin, a DefaultResultChecker and the
	 * 30-minute validity for anything not given.
	 */
	public BlobCached getBlobCached(String url, Origin origin, ResultChecker checker, long validty) throws IOException {
		Request request = new BasicGetRequest(url);
		return getBlobCached(request, origin, checker, validty);
	}

	public BlobCached getBlobCached(String url) throws IOException {
		return getBlobCached(url, Origin.UNSPECIFIED, new DefaultResultChecker(), VALIDITY);
	}

	public BlobCached getBlobCached(String url, Origin origin) throws IOException {
		return getBlobCached(url, origin, new DefaultResultChecker(), VALIDITY);
	}

	public BlobCached getBlobCached(String url, ResultChecker checker) throws IOException {
		return getBlobCached(url, Origin.UNSPECIFIED, checker, VALIDITY);
	}

	public BlobCached getBlobCached(String url, long validty) throws IOException {
		return getBlobCached(url, Origin.UNSPECIFIED, new DefaultResultChecker(), validty);
	}

	public BlobCached getBlobCached(String url, ResultChecker checker, long validty) throws IOException {
		return getBlobCached(url, Origin.UNSPECIFIED, checker, validty);
	}

	protected BlobCached getBlobCached(Request request, Origin origin, ResultChecker checker, long validty) throws IOException {
		// LOCAL returns the stored row, possibly null. NET always fetches. Any other origin,
		// including null, checks freshness first.
		return (origin == Origin.LOCAL) ? getBlobFromLocal(request) : (origin == Origin.NET) ? getBlobFromNet(request, checker, validty) : isLocalValid(request) ? getBlobFromLocal(request) : getBlobFromNet(request, checker, validty);
	}

	/**
	 * The whole body is read into memory. The bytes are returned even when the checker rejects
	 * them or is null, but they are only stored when the checker accepts them.
	 */
	protected BlobCached getBlobFromNet(Request request, ResultChecker checker, long validty) throws IOException {
		HttpUriRequest httpRequest = request.getHttpUriRequest();
		HttpResponse resposne = httpClient.execute(httpRequest);
		// Request caches its HttpUriRequest, so this URL matches the one used for lookups in
		// getBlobFromLocal and isLocalValid.
		String url = request.getHttpUriRequest().getURI().toString();
		byte[] jsonData = EntityUtils.toByteArray(resposne.getEntity());
		BlobCached jsonCache = new BlobCached();
		jsonCache.setBlobData(jsonData);
		jsonCache.setUrl(url);
		jsonCache.setUrlKey(makeKey(url));
		jsonCache.setValidity(validty);
		jsonCache.setLastModified(Clock.currentTimeMillis());
		if (checker != null && checker.isValid(jsonData))
			store(jsonCache);
		return jsonCache;
	}

	/**
	 * 存储此次到本地
	 * 
	 * @param cached BlobCache的对象
	 */
	protected void store(BlobCached cached) {
		daoSession.getBlobCachedDao().insertOrReplace(cached);
	}

	/**
	 * Returns null when no row exists for the URL's key.
	 */
	protected BlobCached getBlobFromLocal(Request request) {
		String url = request.getHttpUriRequest().getURI().toString();
		BlobCached cache = daoSession.getBlobCachedDao().load(makeKey(url));
		return cache;
	}

	/**
	 * Example: lastModified 1,000 and validity 1,800,000 keep the row fresh up to now = 1,801,000
	 * inclusive. A missing row is never fresh.
	 */
	protected boolean isLocalValid(Request request) {
		boolean isValid = false;
		String url = request.getHttpUriRequest().getURI().toString();
		BlobCached cache = daoSession.getBlobCachedDao().load(makeKey(url));
		if (cache != null) {
			long vailidity = cache.getValidity();
			long lastModified = cache.getLastModified();
			long now = Clock.currentTimeMillis();
			isValid = (now - lastModified <= vailidity);
		}
		return isValid;
	}

	protected String makeKey(String url) {
		return Strings.md5(url);
	}

	public interface ResultChecker {
		boolean isValid(byte[] data);
	}

	/**
	 * Decodes the bytes with the platform default charset. Anything that is not a JSON object with
	 * "data" and without "error", including a parse failure, is rejected.
	 */
	public static class DefaultResultChecker implements ResultChecker {
		/*
		 * 判断Json数据的合法性，如果含有data，但是不含error
		 */
		@Override
		public boolean isValid(byte[] data) {
			boolean isValid = false;
			try {
				JsonElement jsonElement = new JsonParser().parse(new String(data));
				if (jsonElement.isJsonObject()) {
					JsonObject jsonObj = jsonElement.getAsJsonObject();
					if (jsonObj.has("data") && !jsonObj.has("error"))
						isValid = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return isValid;
		}
	}

	/**
	 * A separate type from DataSet.Origin, with the same three cases.
	 */
	public enum Origin {
		NET,
		LOCAL,
		UNSPECIFIED
	}
}
