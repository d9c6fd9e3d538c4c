/*
 * Loads the group deals of one hotel, either from the server's hotel detail endpoint or from the
 * local database. On the network path, getUrl asks for the hotel's groupInfo field, and
 * convertDataElement parses that field, which is itself a JSON string, into GroupInfo objects.
 * store saves those deals and writes a HotelGroupRelation row keyed by hotel id, holding the
 * comma-joined deal ids and a save time. local reads the ids back through parserDealIds and loads
 * each deal, while isLocalValid uses the save time to judge whether that cached copy is still
 * fresh.
 */
package com.sankuai.model.hotel.request;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sankuai.model.Clock;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.hotel.dao.GroupInfo;
import com.sankuai.model.hotel.dao.GroupInfoDao;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelGroupRelation;
import com.sankuai.model.hotel.dao.HotelGroupRelationDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import roboguice.util.Strings;

/**
 *
 * 酒店团购列表请求
 *
 */
public class HotelDealListRequest extends HotelRequestBase<List<GroupInfo>> {
  public static final String API_ITEM = "hotel/detail";

  /**
   * Freshness window in milliseconds, compared with the relation's lastModify: 1,800,000 ms is 30
   * minutes.
   */
  private static final long VALIDITY = 1800000L;

  private long id;

  /**
   * Both DAOs are taken from the hotel DaoSession once, in the constructor, and reused by every
   * method below.
   */
  private final HotelGroupRelationDao relationDao;
  private final GroupInfoDao dao;

  public HotelDealListRequest(long hotelId) {
    this.id = hotelId;
    this.relationDao = getDaoSession().getHotelGroupRelationDao();
    this.dao = getDaoSession().getGroupInfoDao();
  }

  @Override
  protected List<GroupInfo> convertDataElement(JsonElement data) {
    // Stays null when the data is not an array, the array is empty, or the first hotel has no
    // groupInfo, so the caller gets null rather than an empty list.
    List<GroupInfo> groupInfoList = null;
    if (data.isJsonArray()) {
      List<Hotel> hotelList = gson.fromJson(data, new TypeToken<List<Hotel>>() {
      }.getType());
      if (!CollectionUtils.isEmpty(hotelList)
        && !TextUtils.isEmpty(hotelList.get(0).getGroupInfo())) {
        // The groupInfo value is a string holding JSON, so it goes through Gson a second time,
        // into the request's own result type from getType().
        groupInfoList = gson
          .fromJson(hotelList.get(0).getGroupInfo(), getType());
      }
    }
    return groupInfoList;
  }

  @Override
  protected List<GroupInfo> local() throws IOException {
    List<GroupInfo> dealList = new ArrayList<GroupInfo>();
    // Null when no relation row exists or its id string is empty; the loop is then skipped and an
    // empty list is returned.
    final List<String> dealIds = parserDealIds();
    if (!CollectionUtils.isEmpty(dealIds)) {
      for (String dealId : dealIds) {
        // Ids with no stored GroupInfo are skipped, so the result can be shorter than the id list:
        // with "5,7,9" stored and only deals 5 and 9 present, two deals come back.
        GroupInfo groupInfo = dao.load(Long.valueOf(dealId));
        if (groupInfo != null) {
          dealList.add(groupInfo);
        }
      }
    }
    return dealList;
  }

  /**
   * 解析得到酒店团购的ids
   */
  private List<String> parserDealIds() {
    // The relation row is keyed by the hotel id, the same key store writes with.
    HotelGroupRelation relation = relationDao.load(id);
    List<String> dealIds = null;
    if (relation != null && !TextUtils.isEmpty(relation.getDealIds())) {
      // For example, "12,34" becomes ["12", "34"]; Arrays.asList returns a fixed-size list backed
      // by the array.
      String[] array = relation.getDealIds().split(",");
      dealIds = Arrays.asList(array);
    }
    return dealIds;
  }

  @Override
  protected void store(List<GroupInfo> data) {
    // Null or empty data stores nothing, so any older relation row and its timestamp stay as they
    // were.
    if (!CollectionUtils.isEmpty(data)) {
      // Deals are written in one transaction before the relation, so the ids recorded below refer
      // to rows already saved.
      dao.insertOrReplaceInTx(data);

      HotelGroupRelation relation = new HotelGroupRelation();
      List<Long> ids = new ArrayList<Long>();
      for (GroupInfo groupInfo : data) {
        ids.add(groupInfo.getId());
      }
      relation.setHotelId(id);
      // Deal ids 12 and 34 give "12,34", the format parserDealIds splits on commas.
      relation.setDealIds(Strings.join(",", ids));
      // isLocalValid ages the cache from this timestamp.
      relation.setLastModify(Clock.currentTimeMillis());
      relationDao.insertOrReplace(relation);
    }
  }

  @Override
  public HttpUriRequest getHttpUriRequest() {
    return new HttpGet(getUrl());
  }

  public String getUrl() {
    Uri.Builder baseUri = Uri.parse("http://api.hotel.example/hotel/v2").buildUpon();
    baseUri.appendEncodedPath(API_ITEM);
    // Gives the path hotel/detail/<id>, the same endpoint as HotelDetailRequest, but with
    // fields=groupInfo to request only that field.
    baseUri.appendEncodedPath(String.valueOf(id));
    baseUri.appendQueryParameter("fields", "groupInfo");
    return baseUri.build().toString();
  }

  @Override
  public Uri getDataUri() {
    return null;
  }

  @Override
  public boolean isLocalValid() {
    HotelGroupRelation relation = relationDao.load(id);
    // A relation saved 10 minutes ago counts as valid; one saved 31 minutes ago, or no relation at
    // all, does not.
    return relation != null
      && Clock.currentTimeMillis() - relation.getLastModify() <= VALIDITY;
  }

}
