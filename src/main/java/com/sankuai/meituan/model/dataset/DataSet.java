/*
 * Base for typed data sources that load lists or single items over HTTP and parse them with Gson
 * through a ResponseConvertor. On each successful fetch the subclass hooks run in order: store,
 * then notify, then a FINISH status event. A START event comes first. An IOException sends an
 * error event before it is rethrown. Local reads and freshness checks are left to subclasses.
 */
package com.sankuai.meituan.model.dataset;

import com.google.gson.Gson;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class DataSet<T> {

	private static final String BASE_API_URL = "http://api.mobile.meituan.com/group";

	protected final HttpClient httpClient;
	protected final DaoSession daoSession;
	protected final MessageCenter messageCenter;
	protected final Gson gson;
	protected final String baseUrl;

	public static final int FLAG_LIST = 0x01;
	public static final int FLAG_DETAIL = 0x02;

	public enum Origin {
		NET,
		LOCAL,
		UNSPECIFIED
	}

	public DataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter, Gson gson, String baseUrl) {
		this.httpClient = httpClient;
		this.daoSession = daoSession;
		this.messageCenter = messageCenter;
		this.gson = gson;
		// A relative base such as "/deal/" is prefixed with BASE_API_URL, and any other value is
		// used as is.
		if (baseUrl.startsWith("/"))
			this.baseUrl = BASE_API_URL + baseUrl;
		else
			this.baseUrl = baseUrl;
	}

	protected List<T> listFromNet(Request request, ContentObserver observer) throws IOException {
		try {
			HttpUriRequest httpRequest = request.getHttpUriRequest();
			notifyStatusChange(request, new StatusChangeEvent(StatusChangeType.START));
			// The same HttpClient executes the request and converts the response into a list of
			// getListType().
			List<T> list = (List<T>) httpClient.execute(httpRequest, new ResponseConvertor(getListType(), gson));
			store(request, list);
			notify(request, list, observer);
			notifyStatusChange(request, new StatusChangeEvent(StatusChangeType.FINISH));
			return list;
		} catch (IOException e) {
			notifyStatusChange(request, new StatusChangeEvent(e));
			throw e;
		}
	}

	protected List<T> listFromLocal(Request request) {
		// The default returns null, so UNSPECIFIED reads that find local data valid return null
		// unless a subclass overrides this.
		return null;
	}

	protected List<T> list(Request request, Origin origin, ContentObserver observer) throws IOException {
		// Switching on a null origin throws NullPointerException.
		switch (origin) {
			case LOCAL:
				return listFromLocal(request);
			case NET:
				return listFromNet(request, observer);
			default:
				return listWhenUnSpecified(request, observer);
		}
	}

	protected abstract void store(Request request, List<T> data);

	protected abstract boolean isLocalValid(Request request);

	protected List<T> listWhenUnSpecified(Request request, ContentObserver observer) throws IOException {
		return isLocalValid(request) ? listFromLocal(request) : listFromNet(request, observer);
	}

	protected T getFromNet(long id, ContentObserver observer) throws IOException {
		try {
			// The id is concatenated directly, so baseUrl needs its own trailing separator:
			// ".../deal/" + 42 gives ".../deal/42".
			HttpUriRequest request = new HttpGet(baseUrl + String.valueOf(id));
			notifyStatusChange(id, new StatusChangeEvent(StatusChangeType.START));
			T t = (T) httpClient.execute(request, new ResponseConvertor(getType(), gson));
			store(t);
			notify(t, observer);
			notifyStatusChange(id, new StatusChangeEvent(StatusChangeType.FINISH));
			return t;
		} catch (IOException e) {
			notifyStatusChange(id, new StatusChangeEvent(e));
			throw e;
		}
	}

	protected T getFromLocal(long id) {
		return null;
	}

	protected abstract Type getType();

	protected abstract Type getListType();

	protected abstract void notify(Request request, List<T> data, ContentObserver observer);

	protected abstract void notifyStatusChange(Request request, StatusChangeEvent status);

	protected abstract void notify(T data, ContentObserver observer);

	protected abstract void notifyStatusChange(long id, StatusChangeEvent status);

	protected abstract void store(T t);
}
