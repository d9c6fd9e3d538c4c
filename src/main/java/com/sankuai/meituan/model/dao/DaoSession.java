/*
 * Builds one greenDAO session over a single SQLite database, holding a private configuration copy
 * and one DAO for each of forty-two tables. The constructor works in three passes. First it clones
 * each shared DaoConfig from the map and gives the clone an identity scope of the requested type.
 * Then it builds each DAO from its clone and this session. Finally it registers each DAO under its
 * entity class so the base session can route generic calls. clear() later empties those identity
 * scopes, and the getters hand out the DAO instances built once in the constructor.
 */
package com.sankuai.meituan.model.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import com.sankuai.model.hotel.dao.Comment;
import com.sankuai.model.hotel.dao.CommentDao;
import com.sankuai.model.hotel.dao.CommentRequest;
import com.sankuai.model.hotel.dao.CommentRequestDao;
import com.sankuai.model.hotel.dao.Favorite;
import com.sankuai.model.hotel.dao.FavoriteDao;
import com.sankuai.model.hotel.dao.Hotel;
import com.sankuai.model.hotel.dao.HotelAlbum;
import com.sankuai.model.hotel.dao.HotelAlbumDao;
import com.sankuai.model.hotel.dao.HotelDao;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's DaoConfig. Each copy carries its own identity scope,
     * which is why the constructor clones these instead of keeping the map's entries. clear()
     * reaches the entity caches only through these fields.
     */
    private final DaoConfig branchDaoConfig;
    private final DaoConfig dealDaoConfig;
    private final DaoConfig dealRequestDaoConfig;
    private final DaoConfig dealAlbumDaoConfig;
    private final DaoConfig dealFiltersDaoConfig;
    private final DaoConfig hotelDaoConfig;
    private final DaoConfig hotelPoiDaoConfig;
    private final DaoConfig hotelPoiRequestDaoConfig;
    private final DaoConfig hotelRequestDaoConfig;
    private final DaoConfig hotelAlbumDaoConfig;
    private final DaoConfig categoriesDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig cityDistrictRelationDaoConfig;
    private final DaoConfig districtDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig dealFavoriteDaoConfig;
    private final DaoConfig lotteryDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig orderRequestDaoConfig;
    private final DaoConfig orderRequestIdsDaoConfig;
    private final DaoConfig lotteryRequestDaoConfig;
    private final DaoConfig deliveryDaoConfig;
    private final DaoConfig consigneeDaoConfig;
    private final DaoConfig commentRequestDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig orderCommentDaoConfig;
    private final DaoConfig blobCachedDaoConfig;
    private final DaoConfig appointmentSummaryDaoConfig;
    private final DaoConfig appointmentDaoConfig;
    private final DaoConfig subwayDaoConfig;
    private final DaoConfig citySubwayRelationDaoConfig;
    private final DaoConfig filterCountDaoConfig;
    private final DaoConfig schoolDaoConfig;
    private final DaoConfig splashCachedDaoConfig;
    private final DaoConfig commentUserRelationDaoConfig;
    private final DaoConfig voucherDaoConfig;
    private final DaoConfig dealPitchHtmlDaoConfig;
    private final DaoConfig dealCommentDaoConfig;
    private final DaoConfig commentDealRelationDaoConfig;
    private final DaoConfig commentHotelRelationDaoConfig;
    private final DaoConfig dealPoiRelationDaoConfig;
    private final DaoConfig stationDaoConfig;

    /**
     * One DAO per config above, built once in the constructor and returned as is by the getters.
     * Each DAO works against the session's database and caches loaded entities through the
     * identity scope of the config it was built with.
     */
    private final BranchDao branchDao;
    private final DealDao dealDao;
    private final DealRequestDao dealRequestDao;
    private final DealAlbumDao dealAlbumDao;
    private final DealFiltersDao dealFiltersDao;
    /**
     * HotelDao, HotelAlbumDao, FavoriteDao, CommentRequestDao and CommentDao, with their entity
     * classes, come from the imported hotel dao package. The other DAO and entity types named here
     * resolve in this package, since nothing else is imported for them.
     */
    private final HotelDao hotelDao;
    private final HotelPoiDao hotelPoiDao;
    private final HotelPoiRequestDao hotelPoiRequestDao;
    private final HotelRequestDao hotelRequestDao;
    private final HotelAlbumDao hotelAlbumDao;
    private final CategoriesDao categoriesDao;
    private final CityDao cityDao;
    private final CityDistrictRelationDao cityDistrictRelationDao;
    private final DistrictDao districtDao;
    private final FavoriteDao favoriteDao;
    private final DealFavoriteDao dealFavoriteDao;
    private final LotteryDao lotteryDao;
    private final OrderDao orderDao;
    private final OrderRequestDao orderRequestDao;
    private final OrderRequestIdsDao orderRequestIdsDao;
    private final LotteryRequestDao lotteryRequestDao;
    private final DeliveryDao deliveryDao;
    private final ConsigneeDao consigneeDao;
    private final CommentRequestDao commentRequestDao;
    private final CommentDao commentDao;
    private final OrderCommentDao orderCommentDao;
    private final BlobCachedDao blobCachedDao;
    private final AppointmentSummaryDao appointmentSummaryDao;
    private final AppointmentDao appointmentDao;
    private final SubwayDao subwayDao;
    private final CitySubwayRelationDao citySubwayRelationDao;
    private final FilterCountDao filterCountDao;
    private final SchoolDao schoolDao;
    private final SplashCachedDao splashCachedDao;
    private final CommentUserRelationDao commentUserRelationDao;
    private final VoucherDao voucherDao;
    private final DealPitchHtmlDao dealPitchHtmlDao;
    private final DealCommentDao dealCommentDao;
    private final CommentDealRelationDao commentDealRelationDao;
    private final CommentHotelRelationDao commentHotelRelationDao;
    private final DealPoiRelationDao dealPoiRelationDao;
    private final StationDao stationDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below: a missing key makes get()
     * return null and the following clone() call throw. With IdentityScopeType.Session each table
     * caches loaded entities by key, so two loads of the same row give back the same object; with
     * None no such cache is set up.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>daoConfigMap) {
        // Hands the database to the base session, which keeps it for its inherited generic entity
        // operations and transaction helpers.
        super(db);

        // Cloning leaves the map's master config untouched, so several sessions built from the
        // same map do not share one entity cache. initIdentityScope then attaches a scope of the
        // given type to this copy only.
        branchDaoConfig = daoConfigMap.get(BranchDao.class).clone();
        // This must run before BranchDao is constructed below, because a DAO reads the identity
        // scope from its config when it is built.
        branchDaoConfig.initIdentityScope(type);

        dealDaoConfig = daoConfigMap.get(DealDao.class).clone();
        dealDaoConfig.initIdentityScope(type);

        dealRequestDaoConfig = daoConfigMap.get(DealRequestDao.class).clone();
        dealRequestDaoConfig.initIdentityScope(type);

        dealAlbumDaoConfig = daoConfigMap.get(DealAlbumDao.class).clone();
        dealAlbumDaoConfig.initIdentityScope(type);

        dealFiltersDaoConfig = daoConfigMap.get(DealFiltersDao.class).clone();
        dealFiltersDaoConfig.initIdentityScope(type);

        hotelDaoConfig = daoConfigMap.get(HotelDao.class).clone();
        hotelDaoConfig.initIdentityScope(type);

        hotelPoiDaoConfig = daoConfigMap.get(HotelPoiDao.class).clone();
        hotelPoiDaoConfig.initIdentityScope(type);

        hotelPoiRequestDaoConfig = daoConfigMap.get(HotelPoiRequestDao.class).clone();
        hotelPoiRequestDaoConfig.initIdentityScope(type);

        hotelRequestDaoConfig = daoConfigMap.get(HotelRequestDao.class).clone();
        hotelRequestDaoConfig.initIdentityScope(type);

        hotelAlbumDaoConfig = daoConfigMap.get(HotelAlbumDao.class).clone();
        hotelAlbumDaoConfig.initIdentityScope(type);

        categoriesDaoConfig = daoConfigMap.get(CategoriesDao.class).clone();
        categoriesDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        cityDistrictRelationDaoConfig = daoConfigMap.get(CityDistrictRelationDao.class).clone();
        cityDistrictRelationDaoConfig.initIdentityScope(type);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        // Like every step in this pass, the clone is paired with initIdentityScope on the next
        // line. A clone left unscoped has no identity scope of its own for its DAO to pick up.
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        dealFavoriteDaoConfig = daoConfigMap.get(DealFavoriteDao.class).clone();
        dealFavoriteDaoConfig.initIdentityScope(type);

        lotteryDaoConfig = daoConfigMap.get(LotteryDao.class).clone();
        lotteryDaoConfig.initIdentityScope(type);

        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);

        orderRequestDaoConfig = daoConfigMap.get(OrderRequestDao.class).clone();
        orderRequestDaoConfig.initIdentityScope(type);

        orderRequestIdsDaoConfig = daoConfigMap.get(OrderRequestIdsDao.class).clone();
        orderRequestIdsDaoConfig.initIdentityScope(type);

        lotteryRequestDaoConfig = daoConfigMap.get(LotteryRequestDao.class).clone();
        lotteryRequestDaoConfig.initIdentityScope(type);

        deliveryDaoConfig = daoConfigMap.get(DeliveryDao.class).clone();
        deliveryDaoConfig.initIdentityScope(type);

        consigneeDaoConfig = daoConfigMap.get(ConsigneeDao.class).clone();
        consigneeDaoConfig.initIdentityScope(type);

        commentRequestDaoConfig = daoConfigMap.get(CommentRequestDao.class).clone();
        commentRequestDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        orderCommentDaoConfig = daoConfigMap.get(OrderCommentDao.class).clone();
        orderCommentDaoConfig.initIdentityScope(type);

        blobCachedDaoConfig = daoConfigMap.get(BlobCachedDao.class).clone();
        blobCachedDaoConfig.initIdentityScope(type);

        appointmentSummaryDaoConfig = daoConfigMap.get(AppointmentSummaryDao.class).clone();
        appointmentSummaryDaoConfig.initIdentityScope(type);

        appointmentDaoConfig = daoConfigMap.get(AppointmentDao.class).clone();
        appointmentDaoConfig.initIdentityScope(type);

        subwayDaoConfig = daoConfigMap.get(SubwayDao.class).clone();
        subwayDaoConfig.initIdentityScope(type);

        citySubwayRelationDaoConfig = daoConfigMap.get(CitySubwayRelationDao.class).clone();
        citySubwayRelationDaoConfig.initIdentityScope(type);

        filterCountDaoConfig = daoConfigMap.get(FilterCountDao.class).clone();
        filterCountDaoConfig.initIdentityScope(type);

        schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);

        splashCachedDaoConfig = daoConfigMap.get(SplashCachedDao.class).clone();
        splashCachedDaoConfig.initIdentityScope(type);

        commentUserRelationDaoConfig = daoConfigMap.get(CommentUserRelationDao.class).clone();
        commentUserRelationDaoConfig.initIdentityScope(type);

        voucherDaoConfig = daoConfigMap.get(VoucherDao.class).clone();
        voucherDaoConfig.initIdentityScope(type);

        dealPitchHtmlDaoConfig = daoConfigMap.get(DealPitchHtmlDao.class).clone();
        dealPitchHtmlDaoConfig.initIdentityScope(type);

        dealCommentDaoConfig = daoConfigMap.get(DealCommentDao.class).clone();
        dealCommentDaoConfig.initIdentityScope(type);

        commentDealRelationDaoConfig = daoConfigMap.get(CommentDealRelationDao.class).clone();
        commentDealRelationDaoConfig.initIdentityScope(type);

        commentHotelRelationDaoConfig = daoConfigMap.get(CommentHotelRelationDao.class).clone();
        commentHotelRelationDaoConfig.initIdentityScope(type);

        dealPoiRelationDaoConfig = daoConfigMap.get(DealPoiRelationDao.class).clone();
        dealPoiRelationDaoConfig.initIdentityScope(type);

        // Last step of the first pass. Every table's config is cloned and scoped here before any
        // DAO is constructed, so each DAO finds its scope already in place.
        stationDaoConfig = daoConfigMap.get(StationDao.class).clone();
        stationDaoConfig.initIdentityScope(type);

        // Each DAO gets its session-private config and a reference to this session. Passing this
        // from inside the constructor hands out the session while later DAO fields are still null,
        // so a DAO constructor calling the getters would see null for DAOs not yet built.
        branchDao = new BranchDao(branchDaoConfig, this);
        dealDao = new DealDao(dealDaoConfig, this);
        dealRequestDao = new DealRequestDao(dealRequestDaoConfig, this);
        dealAlbumDao = new DealAlbumDao(dealAlbumDaoConfig, this);
        dealFiltersDao = new DealFiltersDao(dealFiltersDaoConfig, this);
        hotelDao = new HotelDao(hotelDaoConfig, this);
        hotelPoiDao = new HotelPoiDao(hotelPoiDaoConfig, this);
        hotelPoiRequestDao = new HotelPoiRequestDao(hotelPoiRequestDaoConfig, this);
        hotelRequestDao = new HotelRequestDao(hotelRequestDaoConfig, this);
        hotelAlbumDao = new HotelAlbumDao(hotelAlbumDaoConfig, this);
        categoriesDao = new CategoriesDao(categoriesDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        cityDistrictRelationDao = new CityDistrictRelationDao(cityDistrictRelationDaoConfig, this);
        districtDao = new DistrictDao(districtDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        dealFavoriteDao = new DealFavoriteDao(dealFavoriteDaoConfig, this);
        lotteryDao = new LotteryDao(lotteryDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        orderRequestDao = new OrderRequestDao(orderRequestDaoConfig, this);
        orderRequestIdsDao = new OrderRequestIdsDao(orderRequestIdsDaoConfig, this);
        lotteryRequestDao = new LotteryRequestDao(lotteryRequestDaoConfig, this);
        deliveryDao = new DeliveryDao(deliveryDaoConfig, this);
        consigneeDao = new ConsigneeDao(consigneeDaoConfig, this);
        commentRequestDao = new CommentRequestDao(commentRequestDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        orderCommentDao = new OrderCommentDao(orderCommentDaoConfig, this);
        blobCachedDao = new BlobCachedDao(blobCachedDaoConfig, this);
        appointmentSummaryDao = new AppointmentSummaryDao(appointmentSummaryDaoConfig, this);
        appointmentDao = new AppointmentDao(appointmentDaoConfig, this);
        subwayDao = new SubwayDao(subwayDaoConfig, this);
        citySubwayRelationDao = new CitySubwayRelationDao(citySubwayRelationDaoConfig, this);
        filterCountDao = new FilterCountDao(filterCountDaoConfig, this);
        schoolDao = new SchoolDao(schoolDaoConfig, this);
        splashCachedDao = new SplashCachedDao(splashCachedDaoConfig, this);
        commentUserRelationDao = new CommentUserRelationDao(commentUserRelationDaoConfig, this);
        voucherDao = new VoucherDao(voucherDaoConfig, this);
        dealPitchHtmlDao = new DealPitchHtmlDao(dealPitchHtmlDaoConfig, this);
        dealCommentDao = new DealCommentDao(dealCommentDaoConfig, this);
        commentDealRelationDao = new CommentDealRelationDao(commentDealRelationDaoConfig, this);
        commentHotelRelationDao = new CommentHotelRelationDao(commentHotelRelationDaoConfig, this);
        dealPoiRelationDao = new DealPoiRelationDao(dealPoiRelationDaoConfig, this);
        stationDao = new StationDao(stationDaoConfig, this);

        // Registers each DAO under its entity class in the base session's map. This is how
        // inherited generic calls such as insert or load find the right DAO from an entity's
        // class; an entity class left unregistered makes those calls fail for that type.
        registerDao(Branch.class, branchDao);
        registerDao(Deal.class, dealDao);
        registerDao(DealRequest.class, dealRequestDao);
        registerDao(DealAlbum.class, dealAlbumDao);
        registerDao(DealFilters.class, dealFiltersDao);
        // For example, a Hotel passed to a generic session insert is looked up by Hotel.class,
        // which is the imported hotel-package class, and reaches hotelDao.
        registerDao(Hotel.class, hotelDao);
        registerDao(HotelPoi.class, hotelPoiDao);
        registerDao(HotelPoiRequest.class, hotelPoiRequestDao);
        registerDao(HotelRequest.class, hotelRequestDao);
        registerDao(HotelAlbum.class, hotelAlbumDao);
        registerDao(Categories.class, categoriesDao);
        registerDao(City.class, cityDao);
        registerDao(CityDistrictRelation.class, cityDistrictRelationDao);
        registerDao(District.class, districtDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(DealFavorite.class, dealFavoriteDao);
        registerDao(Lottery.class, lotteryDao);
        registerDao(Order.class, orderDao);
        registerDao(OrderRequest.class, orderRequestDao);
        registerDao(OrderRequestIds.class, orderRequestIdsDao);
        registerDao(LotteryRequest.class, lotteryRequestDao);
        registerDao(Delivery.class, deliveryDao);
        registerDao(Consignee.class, consigneeDao);
        registerDao(CommentRequest.class, commentRequestDao);
        registerDao(Comment.class, commentDao);
        registerDao(OrderComment.class, orderCommentDao);
        registerDao(BlobCached.class, blobCachedDao);
        registerDao(AppointmentSummary.class, appointmentSummaryDao);
        registerDao(Appointment.class, appointmentDao);
        registerDao(Subway.class, subwayDao);
        registerDao(CitySubwayRelation.class, citySubwayRelationDao);
        registerDao(FilterCount.class, filterCountDao);
        registerDao(School.class, schoolDao);
        registerDao(SplashCached.class, splashCachedDao);
        registerDao(CommentUserRelation.class, commentUserRelationDao);
        registerDao(Voucher.class, voucherDao);
        registerDao(DealPitchHtml.class, dealPitchHtmlDao);
        registerDao(DealComment.class, dealCommentDao);
        registerDao(CommentDealRelation.class, commentDealRelationDao);
        registerDao(CommentHotelRelation.class, commentHotelRelationDao);
        registerDao(DealPoiRelation.class, dealPoiRelationDao);
        // Each of the forty-two DAOs is registered exactly once. Adding a table means adding all
        // of these together: its config field, clone-and-scope step, DAO field, construction,
        // registration, clear call and getter.
        registerDao(Station.class, stationDao);
    }
    
    /**
     * Empties the entity cache of each table so later reads build fresh objects from the database
     * instead of returning instances already held. Rows in the database are not touched. Objects
     * already handed out stay as they are, but a later load no longer returns them.
     */
    public void clear() {
        // Each call goes through this session's own cloned config, so only this session's caches
        // are cleared, not those of other sessions built from the same map.
        branchDaoConfig.getIdentityScope().clear();
        dealDaoConfig.getIdentityScope().clear();
        dealRequestDaoConfig.getIdentityScope().clear();
        dealAlbumDaoConfig.getIdentityScope().clear();
        dealFiltersDaoConfig.getIdentityScope().clear();
        hotelDaoConfig.getIdentityScope().clear();
        hotelPoiDaoConfig.getIdentityScope().clear();
        hotelPoiRequestDaoConfig.getIdentityScope().clear();
        hotelRequestDaoConfig.getIdentityScope().clear();
        hotelAlbumDaoConfig.getIdentityScope().clear();
        categoriesDaoConfig.getIdentityScope().clear();
        cityDaoConfig.getIdentityScope().clear();
        cityDistrictRelationDaoConfig.getIdentityScope().clear();
        districtDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        dealFavoriteDaoConfig.getIdentityScope().clear();
        lotteryDaoConfig.getIdentityScope().clear();
        orderDaoConfig.getIdentityScope().clear();
        orderRequestDaoConfig.getIdentityScope().clear();
        orderRequestIdsDaoConfig.getIdentityScope().clear();
        lotteryRequestDaoConfig.getIdentityScope().clear();
        deliveryDaoConfig.getIdentityScope().clear();
        consigneeDaoConfig.getIdentityScope().clear();
        commentRequestDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        orderCommentDaoConfig.getIdentityScope().clear();
        blobCachedDaoConfig.getIdentityScope().clear();
        appointmentSummaryDaoConfig.getIdentityScope().clear();
        appointmentDaoConfig.getIdentityScope().clear();
        subwayDaoConfig.getIdentityScope().clear();
        citySubwayRelationDaoConfig.getIdentityScope().clear();
        filterCountDaoConfig.getIdentityScope().clear();
        schoolDaoConfig.getIdentityScope().clear();
        splashCachedDaoConfig.getIdentityScope().clear();
        commentUserRelationDaoConfig.getIdentityScope().clear();
        voucherDaoConfig.getIdentityScope().clear();
        dealPitchHtmlDaoConfig.getIdentityScope().clear();
        dealCommentDaoConfig.getIdentityScope().clear();
        commentDealRelationDaoConfig.getIdentityScope().clear();
        commentHotelRelationDaoConfig.getIdentityScope().clear();
        dealPoiRelationDaoConfig.getIdentityScope().clear();
        // The list names every config field; a table left out here would keep serving cached
        // objects after clear().
        stationDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the single instance built in the constructor. Each getter below does the same for
     * its table, so callers share one DAO and its cache for the session's lifetime.
     */
    public BranchDao getBranchDao() {
        return branchDao;
    }

    public DealDao getDealDao() {
        return dealDao;
    }

    public DealRequestDao getDealRequestDao() {
        return dealRequestDao;
    }

    public DealAlbumDao getDealAlbumDao() {
        return dealAlbumDao;
    }

    public DealFiltersDao getDealFiltersDao() {
        return dealFiltersDao;
    }

    /**
     * Returns the DAO type imported from the hotel dao package, not one defined in this package.
     */
    public HotelDao getHotelDao() {
        return hotelDao;
    }

    public HotelPoiDao getHotelPoiDao() {
        return hotelPoiDao;
    }

    public HotelPoiRequestDao getHotelPoiRequestDao() {
        return hotelPoiRequestDao;
    }

    public HotelRequestDao getHotelRequestDao() {
        return hotelRequestDao;
    }

    public HotelAlbumDao getHotelAlbumDao() {
        return hotelAlbumDao;
    }

    public CategoriesDao getCategoriesDao() {
        return categoriesDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public CityDistrictRelationDao getCityDistrictRelationDao() {
        return cityDistrictRelationDao;
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public DealFavoriteDao getDealFavoriteDao() {
        return dealFavoriteDao;
    }

    public LotteryDao getLotteryDao() {
        return lotteryDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public OrderRequestDao getOrderRequestDao() {
        return orderRequestDao;
    }

    public OrderRequestIdsDao getOrderRequestIdsDao() {
        return orderRequestIdsDao;
    }

    public LotteryRequestDao getLotteryRequestDao() {
        return lotteryRequestDao;
    }

    public DeliveryDao getDeliveryDao() {
        return deliveryDao;
    }

    public ConsigneeDao getConsigneeDao() {
        return consigneeDao;
    }

    public CommentRequestDao getCommentRequestDao() {
        return commentRequestDao;
    }

    /**
     * Like HotelDao, CommentDao is the imported hotel-package type. It is distinct from the
     * DealCommentDao and OrderCommentDao returned by other getters.
     */
    public CommentDao getCommentDao() {
        return commentDao;
    }

    public OrderCommentDao getOrderCommentDao() {
        return orderCommentDao;
    }

    public BlobCachedDao getBlobCachedDao() {
        return blobCachedDao;
    }

    public AppointmentSummaryDao getAppointmentSummaryDao() {
        return appointmentSummaryDao;
    }

    public AppointmentDao getAppointmentDao() {
        return appointmentDao;
    }

    public SubwayDao getSubwayDao() {
        return subwayDao;
    }

    public CitySubwayRelationDao getCitySubwayRelationDao() {
        return citySubwayRelationDao;
    }

    public FilterCountDao getFilterCountDao() {
        return filterCountDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public SplashCachedDao getSplashCachedDao() {
        return splashCachedDao;
    }

    public CommentUserRelationDao getCommentUserRelationDao() {
        return commentUserRelationDao;
    }

    public VoucherDao getVoucherDao() {
        return voucherDao;
    }

    public DealPitchHtmlDao getDealPitchHtmlDao() {
        return dealPitchHtmlDao;
    }

    public DealCommentDao getDealCommentDao() {
        return dealCommentDao;
    }

    public CommentDealRelationDao getCommentDealRelationDao() {
        return commentDealRelationDao;
    }

    public CommentHotelRelationDao getCommentHotelRelationDao() {
        return commentHotelRelationDao;
    }

    public DealPoiRelationDao getDealPoiRelationDao() {
        return dealPoiRelationDao;
    }

    /**
     * Last getter. Every DAO field has exactly one getter and no setter, which matches the fields
     * being final and assigned only in the constructor.
     */
    public StationDao getStationDao() {
        return stationDao;
    }

}
