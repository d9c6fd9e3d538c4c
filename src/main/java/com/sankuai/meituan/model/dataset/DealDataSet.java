/*
 * Caches deals from the deal API in a local DAO session and serves them from that cache or over
 * HTTP. Single deals are fetched by id with a section type that picks the requested fields and
 * decides how the response is merged into the stored row. A flag on each row records whether it
 * holds list or detail data. List queries are kept as DealRequest rows holding the comma-joined
 * result ids under the MD5 of the request URL, and pitch HTML is cached per deal. Network fetches
 * send START, FINISH or error status events and change notices through MessageCenter.
 */
package com.sankuai.meituan.model.dataset;

import android.text.TextUtils;

import com.sankuai.meituan.model.Clock;
import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.dao.Deal;
import com.sankuai.meituan.model.dao.DealDao;
import com.sankuai.meituan.model.dao.DealDao.Properties;
import com.sankuai.meituan.model.dao.DealPitchHtml;
import com.sankuai.meituan.model.dao.DealRequest;
import com.sankuai.meituan.model.message.ContentObserver;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import roboguice.util.Strings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DealDataSet extends DataSet<Deal> {

    public static final String API_ITEM = "/v1/deal/list/id/";

    /**
     * Freshness windows: a cached deal is current for 30*60*1000 = 1,800,000 ms (30 minutes),
     * pitch HTML for 24*3600*1000 = 86,400,000 ms (one day), and a cached list query also for 30
     * minutes.
     */
    private static final long ITEM_VALIDITY = 30 * 60 * 1000l; // in millis
    private static final long PITCH_HTML_VALIDITY = 24 * 3600 * 1000l; // in millis
    private static final long VALIDITY = 30 * 60 * 1000l; // in millis

    /**
     * Values of a row's flag: FLAG_LIST marks a row written from list results, FLAG_DETAIL one
     * holding detail fields; getFromLocal serves non-LIST reads only from FLAG_DETAIL rows.
     */
    public static final int FLAG_LIST = 1;
    public static final int FLAG_DETAIL = 2;

    /**
     * Path segments under the MessageCenter base URI: deals for list changes, deals/<id> and
     * pitchhtml/<id> for a single deal.
     */
    private static final String PATH = "deals";

    private static final String PATH_ITEM = PATH + "/%d";

    private static final String PATH_PITCH_HTML = "pitchhtml/%d";

    /**
     * Chooses the requested fields and how a fetched deal is written: LIST merges list fields,
     * DETAIL patches detail fields into an existing row, ALL replaces the whole row, and PITCHHTML
     * only selects request fields.
     */
    public static enum SectionType {
        LIST, DETAIL, ALL, PITCHHTML
    }

    public DealDataSet(HttpClient httpClient, DaoSession daoSession, MessageCenter messageCenter,
            Gson baseUrl) {
        super(httpClient, daoSession, messageCenter, baseUrl, API_ITEM);
    }

    /**
     * 清空所有缓存的请求记录
     */
    private void deleteDealRequest() {
        // Deal rows themselves are left in place; only the remembered list queries go.
        daoSession.getDealRequestDao().deleteAll();
    }

    /**
     * The key is the MD5 of the full request URL, as built by makeKey.
     */
    private DealRequest findByUrlKey(String urlKey) {
        return daoSession.getDealRequestDao().load(urlKey);
    }

    /**
     * Ids are collected in list order, so the stored string keeps the server's ordering; for deals
     * with ids 5 and 9 joinDealIds then gives "5,9".
     */
    private Long[] getDealIds(List<Deal> deals) {
        int count = deals.size();
        Long[] ids = new Long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = deals.get(i).getId();
        }
        return ids;
    }

    private String joinDealIds(Long[] dealIds) {
        return Strings.join(",", dealIds);
    }

    /**
     * Only list-level fields and the timestamp are copied onto an existing row; its detail fields
     * and its flag stay, so a deal already stored as FLAG_DETAIL keeps that flag after a list
     * refresh. A deal not yet stored is inserted whole, carrying the FLAG_LIST that storeEntity
     * set.
     */
    private void mergeOrInsert(Deal newDeal) {
        Deal deal = getFromLocal(newDeal.getId());
        if (deal != null) {
            deal.setCate(newDeal.getCate());
            deal.setSubcate(newDeal.getSubcate());
            deal.setDtype(newDeal.getDtype());
            deal.setCtype(newDeal.getCtype());
            deal.setMlls(newDeal.getMlls());
            deal.setSolds(newDeal.getSolds());
            deal.setStatus(newDeal.getStatus());
            deal.setRange(newDeal.getRange());
            deal.setStart(newDeal.getStart());
            deal.setEnd(newDeal.getEnd());
            deal.setImgurl(newDeal.getImgurl());
            deal.setTitle(newDeal.getTitle());
            deal.setPrice(newDeal.getPrice());
            deal.setValue(newDeal.getValue());
            deal.setMname(newDeal.getMname());
            deal.setBrandname(newDeal.getBrandname());
            deal.setRating(newDeal.getRating());
            deal.setRatecount(newDeal.getRatecount());
            deal.setSatisfaction(newDeal.getSatisfaction());
            deal.setMealcount(newDeal.getMealcount());
            deal.setNobooking(newDeal.getNobooking());
            deal.setLastModified(newDeal.getLastModified());

            daoSession.getDealDao().update(deal);
        } else {
            daoSession.getDealDao().insert(newDeal);
        }
    }

    /**
     * Each deal goes through storeEntity so it is stamped with the current time and FLAG_LIST
     * before merging.
     */
    private void mergeOrInsert(List<Deal> deals) {
        for (Deal deal : deals) {
            storeEntity(deal, SectionType.LIST);
        }
    }

    /**
     * Branches are written under the deal's id by a PoiDataSet sharing this DAO session.
     */
    private void storeBranches(Deal deal) {
        final PoiDataSet poiDataSet = new PoiDataSet(daoSession);
        poiDataSet.store(deal.getId(), deal.getBranches());
    }

    /**
     * The timestamp is set first, so both merge paths copy it into the stored row. PITCHHTML
     * matches no case, so nothing is written for it.
     */
    private void storeEntity(Deal deal, SectionType sectionType) {
        deal.setLastModified(Clock.currentTimeMillis());
        switch (sectionType) {
            case LIST:
                deal.setFlag(FLAG_LIST);
                mergeOrInsert(deal);
                break;
            case DETAIL:
                deal.setFlag(FLAG_DETAIL);
                updateDetail(deal);
                break;
            case ALL:
                deal.setFlag(FLAG_DETAIL);
                store(deal);
                break;
        }

    }

    /**
     * Only a row that already exists is patched, receiving the detail fields and FLAG_DETAIL, and
     * only then are branches stored. With no existing row nothing is written and null is returned.
     */
    private Deal updateDetail(Deal deal) {
        Deal updatedDeal = getFromLocal(deal.getId());

        if (updatedDeal != null) {
            updatedDeal.setMurl(deal.getMurl());
            updatedDeal.setRdcount(deal.getRdcount());
            updatedDeal.setTips(deal.getTips());
            updatedDeal.setRefund(deal.getRefund());
            updatedDeal.setAnnouncementtitle(deal.getAnnouncementtitle());
            updatedDeal.setCoupontitle(deal.getCoupontitle());
            updatedDeal.setMenu(deal.getMenu());
            updatedDeal.setFlag(deal.getFlag());
            updatedDeal.setLastModified(deal.getLastModified());
            daoSession.getDealDao().update(updatedDeal);
            storeBranches(deal);
        }
        return updatedDeal;
    }

    public PageIterator<Deal> createPageIterator(Query query, ContentObserver observer,
            boolean forceNet) {
        // The request carries the query; paging and fetching are left to PageIterator, which
        // receives this data set as its source.
        final DealGetRequest request = new DealGetRequest("");
        request.setQuery(query);
        if (forceNet) {
            // 如果强制刷新，先把之前所有的单子清空
            deleteDealRequest();
        }
        return new PageIterator<Deal>(request, this, forceNet, observer);
    }

    /**
     * Returns "" when the helper has no fields for the section, else a query string: for fields
     * "title,price" it is "?fields=title,price", which getFromNet appends after the id.
     */
    protected String genItemUrlQueryParams(SectionType sectionType) {
        String result = "";
        String fields = DealRequestFieldsHelper.getInstance().getBySectionType(sectionType);
        if (!TextUtils.isEmpty(fields)) {
            result = String.format("?fields=%s", fields);
        }
        return result;
    }

    /**
     * LOCAL and NET read from one side only; any other origin reads the cache first and goes to
     * the network when the row is missing or 30 minutes old. For DETAIL or ALL a row written only
     * from list data counts as missing here.
     */
    public Deal getById(long id, SectionType sectionType, ContentObserver observer, Origin origin) {
        Deal deal;
        switch (origin) {
            case LOCAL:
                deal = getFromLocal(id, sectionType);
                break;

            case NET:
                deal = getFromNet(id, sectionType, observer);
                break;

            default:
                deal = getFromLocal(id, sectionType);
                if (!isLocalValid(deal)) {
                    deal = getFromNet(id, sectionType, observer);
                }
                break;
        }
        return deal;
    }

    public Deal getById(long id, ContentObserver observer, Origin origin) {
        return getById(id, SectionType.ALL, observer, origin);
    }

    @Override
    protected Deal getFromLocal(long id) {
        return daoSession.getDealDao().load(id);
    }

    /**
     * Every section type other than LIST, PITCHHTML included, maps to FLAG_DETAIL, so only rows
     * written by DETAIL or ALL fetches satisfy those reads.
     */
    protected Deal getFromLocal(long id, SectionType sectionType) {
        Deal deal = null;
        final int flag;
        if (sectionType == SectionType.LIST) {
            flag = FLAG_LIST;
        } else {
            flag = FLAG_DETAIL;
        }

        if (flag == FLAG_LIST) {
            // 列表数据直接load
            deal =  daoSession.getDealDao().load(id);
        } else {
            // 详情数据检查flag位,是否是详情数据
            List<Deal> deals = 
                    daoSession.getDealDao().queryBuilder()
                    .where(Properties.Id.eq(id), Properties.Flag.eq(flag))
                    .list();
            // Only the first matching row is used; no match leaves deal null.
            if (!CollectionUtils.isEmpty(deals)) {
                deal = deals.get(0);
            }
        }
        return deal;
    }

    @SneakyThrows
    public Deal getFromNet(long id, SectionType sectionType, ContentObserver observer) {
        final String urlPathSegement = String.valueOf(id) + genItemUrlQueryParams(sectionType);
        final String url = baseUrl + urlPathSegement;

        Deal deal = null;
        try {
            final HttpGet httpGet = new HttpGet(url);
            // START goes out before the request; FINISH follows only after the deal is stored and
            // the content notice sent.
            notifyStatusChange(id, new StatusChangeEvent(StatusChangeType.START));
            List<Deal> deals = httpClient.execute(httpGet,
                    new ResponseConvertor<List<Deal>>(getType(), gson));

            // Only the first element of the response is used. An empty list sends FINISH and
            // returns null. The deal is stored before observers are notified.
            if (CollectionUtils.isEmpty(deals)) {
                notifyStatusChange(id, new StatusChangeEvent(StatusChangeType.FINISH));
                return null;
            }
            storeEntity(deal = deals.get(0), sectionType);
            notify(deal, observer);

            notifyStatusChange(id, new StatusChangeEvent(StatusChangeType.FINISH));

        } catch (IOException ex) {
            // For I/O failures the START above is matched by this error event instead of FINISH.
            notifyStatusChange(id, new StatusChangeEvent(ex));
            throw ex;
        }

        return deal;
    }

    @Override
    protected Deal getFromNet(long id, ContentObserver observer) {
        // The single-item fetch of the base class asks for all sections.
        return getFromNet(id, SectionType.ALL, observer);
    }

    @Override
    protected Type getListType() {
        return new TypeToken<List<Deal>>() {
        }.getType();
    }

    /**
     * With forceNet the network is always used; otherwise a cached copy is reused until it is
     * missing or a day old.
     */
    public DealPitchHtml getPitchHtml(long id, boolean forceNet) {
        DealPitchHtml dealPitchHtml;
        if (forceNet) {
            dealPitchHtml = getPitchHtmlFromNet(id);
        } else {
            dealPitchHtml = getPitchHtmlFromLocal(id);
            if (dealPitchHtml == null || !isLocalValid(dealPitchHtml)) {
                dealPitchHtml = getPitchHtmlFromNet(id);
            }
        }

        return dealPitchHtml;
    }

    /**
     * Rows are looked up by deal id, the same value stored as did by getPitchHtmlFromNet.
     */
    public DealPitchHtml getPitchHtmlFromLocal(long dealId) {
        final DealPitchHtml dealPitchHtml =
                daoSession.getDealPitchHtmlDao().load(dealId);
        return dealPitchHtml;
    }

    /**
     * Only the first response element is kept; it is serialized back to JSON bytes and saved with
     * its status and the current time, replacing any earlier copy. An empty response sends FINISH
     * and returns null without touching the cache.
     */
    @SneakyThrows
    public DealPitchHtml getPitchHtmlFromNet(long dealId) {
        final String queryPathSegement = String.valueOf(dealId)
                + genItemUrlQueryParams(SectionType.PITCHHTML);
        final String url = baseUrl + queryPathSegement;
        DealPitchHtml dealPitchHtml = null;
        try {
            final HttpGet httpGet = new HttpGet(url);
            notifyPitchHtmlStatusChange(dealId, new StatusChangeEvent(StatusChangeType.START));

            List<PitchHtml> pitchHtmls = 
                    httpClient.execute(httpGet,
                            new ResponseConvertor<List<PitchHtml>>(
                                    new TypeToken<List<PitchHtml>>() {
                                    }.getType(), gson));

            if (CollectionUtils.isEmpty(pitchHtmls)) {
                notifyPitchHtmlStatusChange(dealId, new StatusChangeEvent(StatusChangeType.FINISH));
                return null;
            }
            PitchHtml pitchHtml = pitchHtmls.get(0);
            dealPitchHtml = new DealPitchHtml();
            dealPitchHtml.setDid(dealId);
            dealPitchHtml.setData(gson.toJson(pitchHtml).getBytes());
            dealPitchHtml.setStatus(pitchHtml.getStatus());
            dealPitchHtml.setLastModified(Clock.currentTimeMillis());

            // 缓存pitchHtml到本地
            daoSession.getDealPitchHtmlDao().insertOrReplace(dealPitchHtml);
            notifyPitchHtmlStatusChange(dealId, new StatusChangeEvent(StatusChangeType.FINISH));

        } catch (IOException ex) {
            // As in getFromNet, an I/O failure emits an error event on pitchhtml/<id> before the
            // exception propagates.
            notifyPitchHtmlStatusChange(dealId, new StatusChangeEvent(ex));
            throw ex;
        }

        return dealPitchHtml;
    }

    @Override
    protected Type getType() {
        return getListType();
    }

    /**
     * Strict comparison: a deal stamped exactly 1,800,000 ms ago is already stale. A null deal is
     * never valid, which turns a cache miss in getById into a network fetch.
     */
    protected boolean isLocalValid(Deal deal) {
        boolean result = false;
        if (deal != null) {
            final long lastModified = deal.getLastModified();
            result = Clock.currentTimeMillis() - lastModified < ITEM_VALIDITY;
        }
        return result;
    }

    /**
     * Same check with the one-day window; null counts as invalid.
     */
    protected boolean isLocalValid(DealPitchHtml dealPitchHtml) {
        boolean result = false;
        if (dealPitchHtml != null) {
            final long lastModified = dealPitchHtml.getLastModified();
            result = Clock.currentTimeMillis() - lastModified < PITCH_HTML_VALIDITY;
        }
        return result;
    }

    /**
     * Uses <=, so a list query stamped exactly 1,800,000 ms ago is still valid. The request must
     * be a BasicGetRequest, and a query never cached gives false.
     */
    @Override
    protected boolean isLocalValid(Request request) {
        boolean result = false;
        final DealRequest dealRequest = findByUrlKey(
                makeKey(((BasicGetRequest) request).genFullUrl()));
        if (dealRequest != null) {
            final long lastModified = dealRequest.getLastModified();
            result = Clock.currentTimeMillis() - lastModified <= VALIDITY;
        }

        return result;
    }

    /**
     * Rebuilds the list by loading each stored id in the saved order. A cached row with an empty
     * id string is deleted and null returned, the same result as having no row.
     */
    @Override
    protected List<Deal> listFromLocal(Request request) {
        final String uriString = ((BasicGetRequest) request).genFullUrl();

        final DealRequest dealRequest = findByUrlKey(makeKey(uriString));
        if (dealRequest != null) {
            final String ids = dealRequest.getDealIds();
            if (!TextUtils.isEmpty(ids)) {
                final String[] dealIds = ids.split(",");
                List<Deal> deals = new ArrayList<Deal>();
                final DealDao dealDao = daoSession.getDealDao();
                for (String dealId : dealIds) {
                    deals.add(dealDao.load(Long.valueOf(dealId)));
                }
                return deals;
            } else {
                daoSession.getDealRequestDao().delete(dealRequest);
            }
        }
        return null;
    }

    /**
     * Identical URLs hash to the same key and so share one cached row.
     */
    String makeKey(String uriString) {
        return Strings.md5(uriString);
    }

    @Override
    protected void notify(Deal deal, ContentObserver observer) {
        // For deal 42 the change is reported on deals/42.
        final String path = String.format(PATH_ITEM, deal.getId());
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(path).build(), observer);
    }

    /**
     * Every list change is reported on the single deals path, whichever request produced it.
     */
    @Override
    protected void notify(Request request, List<Deal> t, ContentObserver observer) {
        messageCenter.notifyChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(), observer);
    }

    protected void notifyPitchHtmlStatusChange(long id, StatusChangeEvent statusChangeEvent) {
        messageCenter.notifyStatusChange(
                MessageCenter.getBaseUriBuilder()
                        .appendPath(String.format(PATH_PITCH_HTML, id))
                        .build(),
                statusChangeEvent);
    }

    @Override
    protected void notifyStatusChange(long id, StatusChangeEvent statusChangeEvent) {
        messageCenter.notifyStatusChange(
                MessageCenter.getBaseUriBuilder().appendPath(String.format(PATH_ITEM, id)).build(),
                statusChangeEvent);
    }

    @Override
    protected void notifyStatusChange(Request request, StatusChangeEvent statusChangeEvent) {
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder().appendPath(PATH).build(),
                statusChangeEvent);
    }

    /**
     * Replaces the whole row, flag and detail fields included, then stores the branches; this is
     * the ALL path.
     */
    @Override
    protected void store(Deal deal) {
        daoSession.getDealDao().insertOrReplace(deal);
        storeBranches(deal);
    }

    /**
     * A null or empty result writes nothing. Otherwise the query row records the ids in order and
     * both timestamps, replacing any row with the same key, and each deal is then merged as list
     * data.
     */
    @Override
    protected void store(Request request, List<Deal> deals) {
        if (!CollectionUtils.isEmpty(deals)) {
            final String uriString = ((BasicGetRequest) request).genFullUrl();
            DealRequest dealRequest = new DealRequest();
            dealRequest.setCreated(Clock.currentTimeMillis());
            dealRequest.setDealIds(joinDealIds(getDealIds(deals)));
            dealRequest.setLastModified(Clock.currentTimeMillis());
            dealRequest.setUri(uriString);
            dealRequest.setUriKey(makeKey(uriString));
            daoSession.getDealRequestDao().insertOrReplace(dealRequest);
            mergeOrInsert(deals);
        }
    }
}
