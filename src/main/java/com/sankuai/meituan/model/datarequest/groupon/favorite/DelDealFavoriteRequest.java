/*
 * Removes favorites given as a comma-separated id string, from the server when a token is present
 * and from the local DealFavorite table. The same string goes into the URL path and is split for
 * the local query. Replies are read as in adding: a status of ok gives true, and an error object
 * raises an HttpResponseException.
 */
package com.sankuai.meituan.model.datarequest.groupon.favorite;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.DealFavorite;
import com.sankuai.meituan.model.dao.DealFavoriteDao;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.notify.DataNotifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public class DelDealFavoriteRequest extends RequestBaseAdapter<Boolean> {
	protected static final String FAVORITE_DELETE = "/user/%d/deal/favorites/%s?method=delete&token=%s";
	/**
	 * Comma-separated deal ids such as "12,34".
	 */
	private String dids;

	public DelDealFavoriteRequest(String dids) {
		this.dids = dids;
	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		String url = apiProvider.get("hotel");
		// With dids "12,34" the URL ends in /deal/favorites/12,34?method=delete&token=<token>, and
		// the form body is empty.
		url = String.format(url + FAVORITE_DELETE, accountProvider.getUserId(),
				dids, accountProvider.getToken());
		return RequestUtils.buildFormEntityRequest(url,
				new ArrayList<NameValuePair>());
	}

	@Override
	public Boolean execute() throws IOException {
		// 只有在Login成功之后才从服务器的收藏列表删除
		if (!TextUtils.isEmpty(accountProvider.getToken())) {
			super.execute();
		}

		// Returns true whether or not the server was contacted.
		return true;
	}

	@Override
	public Boolean convert(JsonElement data) throws IOException {
		if (!data.isJsonObject()) {
			throw new JsonParseException("Root is not JsonObject");
		}

		JsonObject json = data.getAsJsonObject();
		if (json.has("status")) {
			return "ok".equals(json.get("status").getAsString());
		}

		if (json.has("error")) {
			json = json.get("error").getAsJsonObject();
			String message = json.get("message").getAsString();
			int code = json.get("code").getAsInt();
			throw new HttpResponseException(code, message);
		}

		throw new IOException("Fail to get data");
	}

	@Override
	protected Boolean local() throws IOException {
		// The split pieces are Strings, so input "12,34" queries with "12" and "34"; all matching
		// rows are then deleted in one transaction.
		String[] dids = this.dids.split(",");
		List<DealFavorite> list = getDaoSession().getDealFavoriteDao()
				.queryBuilder()
				.where(DealFavoriteDao.Properties.DealId.in((Object[]) dids))
				.list();
		getDaoSession().getDealFavoriteDao().deleteInTx(list);
		return true;
	}

	@Override
	public Uri getDataUri() {
		DataNotifier notifier = DefaultRequestFactory.getInstance()
				.getDataNotifier();
		// Returns null without a notifier; otherwise the base URI with deal_favorite/delete
		// appended.
		return notifier == null ? null : notifier.getBaseUri().buildUpon()
				.appendPath("deal_favorite").appendPath("delete").build();
	}

	protected DaoSession getDaoSession() {
		return (DaoSession) this.daoSession;
	}
}
