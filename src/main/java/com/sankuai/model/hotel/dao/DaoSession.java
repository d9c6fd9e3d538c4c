/*
 * Builds one database session over a single SQLiteDatabase for twelve entity types. For each type,
 * the constructor copies its DaoConfig from the shared map, gives the copy an identity scope of
 * the requested type, creates the matching DAO bound to that copy and this session, and registers
 * the DAO under its entity class. The configs are kept as fields so clear() can empty every
 * identity scope later. The DAOs are handed out through plain getters. Callers must supply a
 * config map with an entry for each of the twelve DAO classes before constructing a session.
 */
package com.sankuai.model.hotel.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, owned by this session; clear() reaches each identity scope through these
     * fields rather than through the DAOs.
     */
    private final DaoConfig hotelRequestDaoConfig;
    private final DaoConfig hotelDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig hotelGroupRelationDaoConfig;
    private final DaoConfig appointmentDaoConfig;
    private final DaoConfig appointmentSummaryDaoConfig;
    private final DaoConfig commentRequestDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig hotelAlbumDaoConfig;
    private final DaoConfig bookingOrderRequestDaoConfig;
    private final DaoConfig bookingOrderDaoConfig;
    private final DaoConfig favoriteDaoConfig;

    /**
     * Created once in the constructor and kept for the session's lifetime.
     */
    private final HotelRequestDao hotelRequestDao;
    private final HotelDao hotelDao;
    private final GroupInfoDao groupInfoDao;
    private final HotelGroupRelationDao hotelGroupRelationDao;
    private final AppointmentDao appointmentDao;
    private final AppointmentSummaryDao appointmentSummaryDao;
    private final CommentRequestDao commentRequestDao;
    private final CommentDao commentDao;
    private final HotelAlbumDao hotelAlbumDao;
    private final BookingOrderRequestDao bookingOrderRequestDao;
    private final BookingOrderDao bookingOrderDao;
    private final FavoriteDao favoriteDao;

    /**
     * daoConfigMap is keyed by DAO class. A missing key makes get return null and the following
     * clone call throw NullPointerException, so construction fails before any DAO exists.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up next inside this session's own copy, so two
        // sessions built from the same map do not share cached entities.
        hotelRequestDaoConfig = daoConfigMap.get(HotelRequestDao.class).clone();
        hotelRequestDaoConfig.initIdentityScope(type);

        hotelDaoConfig = daoConfigMap.get(HotelDao.class).clone();
        hotelDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        hotelGroupRelationDaoConfig = daoConfigMap.get(HotelGroupRelationDao.class).clone();
        hotelGroupRelationDaoConfig.initIdentityScope(type);

        appointmentDaoConfig = daoConfigMap.get(AppointmentDao.class).clone();
        appointmentDaoConfig.initIdentityScope(type);

        appointmentSummaryDaoConfig = daoConfigMap.get(AppointmentSummaryDao.class).clone();
        appointmentSummaryDaoConfig.initIdentityScope(type);

        commentRequestDaoConfig = daoConfigMap.get(CommentRequestDao.class).clone();
        commentRequestDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        hotelAlbumDaoConfig = daoConfigMap.get(HotelAlbumDao.class).clone();
        hotelAlbumDaoConfig.initIdentityScope(type);

        bookingOrderRequestDaoConfig = daoConfigMap.get(BookingOrderRequestDao.class).clone();
        bookingOrderRequestDaoConfig.initIdentityScope(type);

        bookingOrderDaoConfig = daoConfigMap.get(BookingOrderDao.class).clone();
        bookingOrderDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        // Built only after every config has its identity scope, because greenDAO's AbstractDao
        // reads the identity scope from its config when it is constructed.
        hotelRequestDao = new HotelRequestDao(hotelRequestDaoConfig, this);
        hotelDao = new HotelDao(hotelDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        hotelGroupRelationDao = new HotelGroupRelationDao(hotelGroupRelationDaoConfig, this);
        appointmentDao = new AppointmentDao(appointmentDaoConfig, this);
        appointmentSummaryDao = new AppointmentSummaryDao(appointmentSummaryDaoConfig, this);
        commentRequestDao = new CommentRequestDao(commentRequestDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        hotelAlbumDao = new HotelAlbumDao(hotelAlbumDaoConfig, this);
        bookingOrderRequestDao = new BookingOrderRequestDao(bookingOrderRequestDaoConfig, this);
        bookingOrderDao = new BookingOrderDao(bookingOrderDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);

        // Registering by entity class lets the base session route entity-typed calls such as
        // insert or load to the right DAO. An entity class not listed here has no DAO in this
        // session.
        registerDao(HotelRequest.class, hotelRequestDao);
        registerDao(Hotel.class, hotelDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(HotelGroupRelation.class, hotelGroupRelationDao);
        registerDao(Appointment.class, appointmentDao);
        registerDao(AppointmentSummary.class, appointmentSummaryDao);
        registerDao(CommentRequest.class, commentRequestDao);
        registerDao(Comment.class, commentDao);
        registerDao(HotelAlbum.class, hotelAlbumDao);
        registerDao(BookingOrderRequest.class, bookingOrderRequestDao);
        registerDao(BookingOrder.class, bookingOrderDao);
        registerDao(Favorite.class, favoriteDao);
    }
    
    /**
     * Drops cached entity instances from all twelve identity scopes without touching database
     * rows, so later loads build fresh objects from the database.
     */
    public void clear() {
        hotelRequestDaoConfig.getIdentityScope().clear();
        hotelDaoConfig.getIdentityScope().clear();
        groupInfoDaoConfig.getIdentityScope().clear();
        hotelGroupRelationDaoConfig.getIdentityScope().clear();
        appointmentDaoConfig.getIdentityScope().clear();
        appointmentSummaryDaoConfig.getIdentityScope().clear();
        commentRequestDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        hotelAlbumDaoConfig.getIdentityScope().clear();
        bookingOrderRequestDaoConfig.getIdentityScope().clear();
        bookingOrderDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor; no DAO is created lazily.
     */
    public HotelRequestDao getHotelRequestDao() {
        return hotelRequestDao;
    }

    public HotelDao getHotelDao() {
        return hotelDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public HotelGroupRelationDao getHotelGroupRelationDao() {
        return hotelGroupRelationDao;
    }

    public AppointmentDao getAppointmentDao() {
        return appointmentDao;
    }

    public AppointmentSummaryDao getAppointmentSummaryDao() {
        return appointmentSummaryDao;
    }

    public CommentRequestDao getCommentRequestDao() {
        return commentRequestDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public HotelAlbumDao getHotelAlbumDao() {
        return hotelAlbumDao;
    }

    public BookingOrderRequestDao getBookingOrderRequestDao() {
        return bookingOrderRequestDao;
    }

    public BookingOrderDao getBookingOrderDao() {
        return bookingOrderDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

}
