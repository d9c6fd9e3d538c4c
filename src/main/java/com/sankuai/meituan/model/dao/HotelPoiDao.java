/*
 * Maps HotelPoi objects to rows of the SQLite table hotel_poi through greenDAO's AbstractDao, with
 * the Long id column as primary key. The Properties ordinals, the column list in createTable, the
 * 1-based parameter indices in bindValues and the cursor offsets in both readEntity methods all
 * describe the same 42 columns in the same order, 0 to 41. A change to one of them has to be made
 * in all four places. Writes go through bindValues, which leaves null fields unbound. Reads go
 * through readEntity, which turns SQL NULL back into Java null. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * Typed on HotelPoi with a Long key, so readKey, getKey and updateKeyAfterInsert all work on the
 * boxed id value.
 */
public class HotelPoiDao extends AbstractDao<HotelPoi, Long> {

    /**
     * Used by createTable and dropTable, which both wrap it in single quotes when building their
     * SQL.
     */
    public static final String TABLENAME = "hotel_poi";

    /**
     * Properties of entity HotelPoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, entity field name, primary-key flag
         * and SQL column name. Only Id passes true for the primary-key flag. Ordinal 0 means id is
         * bound at statement index 1 and read at cursor offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        /**
         * Long and Integer properties share the INTEGER column type. Integer values are widened to
         * long when bound and read back with getInt.
         */
        public final static Property CityId = new Property(2, Long.class, "cityId", false, "CITY_ID");
        public final static Property MarkNumbers = new Property(3, Integer.class, "markNumbers", false, "MARK_NUMBERS");
        /**
         * Double properties use REAL columns and round-trip through bindDouble and getDouble
         * without conversion.
         */
        public final static Property Lat = new Property(4, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(5, Double.class, "lng", false, "LNG");
        public final static Property Addr = new Property(6, String.class, "addr", false, "ADDR");
        public final static Property AreaId = new Property(7, Integer.class, "areaId", false, "AREA_ID");
        public final static Property SubwayStationId = new Property(8, String.class, "subwayStationId", false, "SUBWAY_STATION_ID");
        /**
         * Boolean properties are stored as INTEGER columns: true is written as 1 and false as 0,
         * and any nonzero value is read back as true.
         */
        public final static Property Preferent = new Property(9, Boolean.class, "preferent", false, "PREFERENT");
        public final static Property Style = new Property(10, String.class, "style", false, "STYLE");
        public final static Property FeatureMenus = new Property(11, String.class, "featureMenus", false, "FEATURE_MENUS");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property ShowType = new Property(13, String.class, "showType", false, "SHOW_TYPE");
        public final static Property Bizloginid = new Property(14, Long.class, "bizloginid", false, "BIZLOGINID");
        public final static Property ParkingInfo = new Property(15, String.class, "parkingInfo", false, "PARKING_INFO");
        public final static Property HasGroup = new Property(16, Boolean.class, "hasGroup", false, "HAS_GROUP");
        public final static Property Cates = new Property(17, String.class, "cates", false, "CATES");
        public final static Property FrontImg = new Property(18, String.class, "frontImg", false, "FRONT_IMG");
        public final static Property ChooseSitting = new Property(19, Boolean.class, "chooseSitting", false, "CHOOSE_SITTING");
        public final static Property Wifi = new Property(20, Boolean.class, "wifi", false, "WIFI");
        public final static Property AreaName = new Property(21, String.class, "areaName", false, "AREA_NAME");
        /**
         * Float properties are stored in REAL columns. They are widened to double by bindDouble
         * and narrowed back by getFloat on read.
         */
        public final static Property AvgPrice = new Property(22, Float.class, "avgPrice", false, "AVG_PRICE");
        public final static Property AvgScore = new Property(23, Float.class, "avgScore", false, "AVG_SCORE");
        public final static Property LowestPrice = new Property(24, Float.class, "lowestPrice", false, "LOWEST_PRICE");
        public final static Property CateId = new Property(25, Integer.class, "cateId", false, "CATE_ID");
        public final static Property Introduction = new Property(26, String.class, "introduction", false, "INTRODUCTION");
        public final static Property CateName = new Property(27, String.class, "cateName", false, "CATE_NAME");
        public final static Property ZlSourceType = new Property(28, Integer.class, "zlSourceType", false, "ZL_SOURCE_TYPE");
        public final static Property IsPartTimeValid = new Property(29, Boolean.class, "isPartTimeValid", false, "IS_PART_TIME_VALID");
        public final static Property CampaignTag = new Property(30, String.class, "campaignTag", false, "CAMPAIGN_TAG");
        public final static Property HourRoomSpan = new Property(31, Float.class, "hourRoomSpan", false, "HOUR_ROOM_SPAN");
        public final static Property IsSupportAppointment = new Property(32, Boolean.class, "isSupportAppointment", false, "IS_SUPPORT_APPOINTMENT");
        public final static Property IsSupportPromotion = new Property(33, Boolean.class, "isSupportPromotion", false, "IS_SUPPORT_PROMOTION");
        public final static Property ShowPrice = new Property(34, Float.class, "showPrice", false, "SHOW_PRICE");
        /**
         * lastModified is a Long held in an INTEGER column, read with getLong. Like every Long
         * field it keeps its full 64-bit range.
         */
        public final static Property LastModified = new Property(35, Long.class, "lastModified", false, "LAST_MODIFIED");
        
        /**
         * Ordinals 36 to 41 continue the sequence directly after lastModified. The bind index for
         * each is its ordinal plus one, so posdescr is bound at 37 and hasSales at 42.
         */
        public final static Property Posdescr = new Property(36, String.class, "posdescr", false, "POSDESCR");
        public final static Property DayRoomSpan = new Property(37, Integer.class, "dayRoomSpan", false, "DAY_ROOM_SPAN");
        public final static Property LatestWeekCoupon = new Property(38, Integer.class, "latestWeekCoupon", false, "LATEST_WEEK_COUPON");
        public final static Property HistoryCouponCount = new Property(39, Integer.class, "historyCouponCount", false, "HISTORY_COUPON_COUNT");
        /**
         * Integer columns in this block are bound with bindLong and read with getInt, the same as
         * the earlier Integer properties such as areaId and cateId.
         */
        public final static Property HotelAppointmentExtType = new Property(40, Integer.class, "hotelAppointmentExtType", false, "HOTEL_APPOINTMENT_EXT_TYPE");
        public final static Property HasSales = new Property(41, Integer.class, "hasSales", false, "HAS_SALES");
    }

    /**
     * Builds the DAO without a session; the second constructor also passes the owning DaoSession
     * to AbstractDao.
     */
    public HotelPoiDao(DaoConfig config) {
        super(config);
    }
    
    public HotelPoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the clause becomes IF NOT EXISTS, so calling createTable on a
        // database that already has hotel_poi does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, and the trailing comments give each one's ordinal
        // and field. Because ID is declared INTEGER PRIMARY KEY, SQLite treats it as the rowid, so
        // inserting with a NULL ID makes SQLite assign one. Only ID carries a constraint; every
        // other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'PHONE' TEXT," + // 1: phone
                "'CITY_ID' INTEGER," + // 2: cityId
                "'MARK_NUMBERS' INTEGER," + // 3: markNumbers
                "'LAT' REAL," + // 4: lat
                "'LNG' REAL," + // 5: lng
                "'ADDR' TEXT," + // 6: addr
                "'AREA_ID' INTEGER," + // 7: areaId
                "'SUBWAY_STATION_ID' TEXT," + // 8: subwayStationId
                "'PREFERENT' INTEGER," + // 9: preferent
                "'STYLE' TEXT," + // 10: style
                "'FEATURE_MENUS' TEXT," + // 11: featureMenus
                "'NAME' TEXT," + // 12: name
                "'SHOW_TYPE' TEXT," + // 13: showType
                "'BIZLOGINID' INTEGER," + // 14: bizloginid
                "'PARKING_INFO' TEXT," + // 15: parkingInfo
                "'HAS_GROUP' INTEGER," + // 16: hasGroup
                "'CATES' TEXT," + // 17: cates
                "'FRONT_IMG' TEXT," + // 18: frontImg
                "'CHOOSE_SITTING' INTEGER," + // 19: chooseSitting
                "'WIFI' INTEGER," + // 20: wifi
                "'AREA_NAME' TEXT," + // 21: areaName
                "'AVG_PRICE' REAL," + // 22: avgPrice
                "'AVG_SCORE' REAL," + // 23: avgScore
                "'LOWEST_PRICE' REAL," + // 24: lowestPrice
                "'CATE_ID' INTEGER," + // 25: cateId
                "'INTRODUCTION' TEXT," + // 26: introduction
                "'CATE_NAME' TEXT," + // 27: cateName
                "'ZL_SOURCE_TYPE' INTEGER," + // 28: zlSourceType
                "'IS_PART_TIME_VALID' INTEGER," + // 29: isPartTimeValid
                "'CAMPAIGN_TAG' TEXT," + // 30: campaignTag
                "'HOUR_ROOM_SPAN' REAL," + // 31: hourRoomSpan
                "'IS_SUPPORT_APPOINTMENT' INTEGER," + // 32: isSupportAppointment
                "'IS_SUPPORT_PROMOTION' INTEGER," + // 33: isSupportPromotion
                "'SHOW_PRICE' REAL," + // 34: showPrice
                "'LAST_MODIFIED' INTEGER," + // 35: lastModified
        
        "'POSDESCR' TEXT," + // 36: posdescr
                "'DAY_ROOM_SPAN' INTEGER," + // 37: dayRoomSpan
                "'LATEST_WEEK_COUPON' INTEGER," + //38: latestWeekCoupon
                "'HISTORY_COUPON_COUNT' INTEGER," + //39: historyCouponCount
                "'HOTEL_APPOINTMENT_EXT_TYPE' INTEGER," + //40: hotelAppointmentExtType
                "'HAS_SALES' INTEGER);"); // 41: hasSales
    }
    
    
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds silently; with false,
        // execSQL throws an SQLException in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HotelPoi entity) {
        // Null fields are skipped rather than bound, so clearing first makes every skipped
        // parameter NULL. Without it, a value bound for a previous entity on the same statement
        // would stay in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();

        // A null id leaves parameter 1 as NULL. On insert, SQLite then generates the key, and
        // updateKeyAfterInsert stores it back on the entity.
        if(id != null){
            // The parameter index is the Property ordinal plus one, because SQLiteStatement
            // parameters are 1-based while ordinals and cursor offsets start at 0.
            stmt.bindLong(1, id);
        }
   
        String phone = entity.getPhone();

        if(phone != null){
            // Text fields bind as-is. An empty string is still bound and stored as an empty TEXT
            // value, not as NULL.
            stmt.bindString(2, phone);
        }
   
        Long cityId = entity.getCityId();

        if(cityId != null){
            stmt.bindLong(3, cityId);
        }
   
        Integer markNumbers = entity.getMarkNumbers();

        if(markNumbers != null){
            // The Integer is unboxed and widened to long; there is no int-sized SQLite bind, so
            // every whole-number field goes through bindLong.
            stmt.bindLong(4, markNumbers);
        }
   
        Double lat = entity.getLat();

        if(lat != null){
            // Coordinates bind as doubles; a null lat or lng leaves the column NULL rather than
            // writing 0.
            stmt.bindDouble(5, lat);
        }
   
        Double lng = entity.getLng();

        if(lng != null){
            stmt.bindDouble(6, lng);
        }
   
        String addr = entity.getAddr();

        if(addr != null){
            stmt.bindString(7, addr);
        }
   
        Integer areaId = entity.getAreaId();

        if(areaId != null){
            stmt.bindLong(8, areaId);
        }
   
        String subwayStationId = entity.getSubwayStationId();

        if(subwayStationId != null){
            stmt.bindString(9, subwayStationId);
        }
   
        Boolean preferent = entity.getPreferent();
 
        if(preferent != null){
            // Booleans become 1 or 0. For example, preferent = Boolean.TRUE binds 1 at index 10,
            // and readEntity turns that stored 1 back into true.
            stmt.bindLong(10, preferent ? 1l: 0l);
        }
   
        String style = entity.getStyle();

        if(style != null){
            stmt.bindString(11, style);
        }
   
        String featureMenus = entity.getFeatureMenus();

        if(featureMenus != null){
            stmt.bindString(12, featureMenus);
        }
   
        String name = entity.getName();

        if(name != null){
            stmt.bindString(13, name);
        }
   
        String showType = entity.getShowType();

        if(showType != null){
            stmt.bindString(14, showType);
        }
   
        Long bizloginid = entity.getBizloginid();

        if(bizloginid != null){
            stmt.bindLong(15, bizloginid);
        }
   
        String parkingInfo = entity.getParkingInfo();

        if(parkingInfo != null){
            stmt.bindString(16, parkingInfo);
        }
   
        Boolean hasGroup = entity.getHasGroup();
 
        if(hasGroup != null){
            // Same 1/0 encoding as preferent, at index 17 for ordinal 16.
            stmt.bindLong(17, hasGroup ? 1l: 0l);
        }
   
        String cates = entity.getCates();

        if(cates != null){
            stmt.bindString(18, cates);
        }
   
        String frontImg = entity.getFrontImg();

        if(frontImg != null){
            stmt.bindString(19, frontImg);
        }
   
        Boolean chooseSitting = entity.getChooseSitting();
 
        if(chooseSitting != null){
            stmt.bindLong(20, chooseSitting ? 1l: 0l);
        }
   
        Boolean wifi = entity.getWifi();
 
        if(wifi != null){
            stmt.bindLong(21, wifi ? 1l: 0l);
        }
   
        String areaName = entity.getAreaName();

        if(areaName != null){
            stmt.bindString(22, areaName);
        }
   
        Float avgPrice = entity.getAvgPrice();

        if(avgPrice != null){
            // The Float is widened to double for the REAL column. A value such as 99.5f fits
            // exactly and reads back unchanged through getFloat.
            stmt.bindDouble(23, avgPrice);
        }
   
        Float avgScore = entity.getAvgScore();

        if(avgScore != null){
            stmt.bindDouble(24, avgScore);
        }
   
        Float lowestPrice = entity.getLowestPrice();

        if(lowestPrice != null){
            stmt.bindDouble(25, lowestPrice);
        }
   
        Integer cateId = entity.getCateId();

        if(cateId != null){
            stmt.bindLong(26, cateId);
        }
   
        String introduction = entity.getIntroduction();

        if(introduction != null){
            stmt.bindString(27, introduction);
        }
   
        String cateName = entity.getCateName();

        if(cateName != null){
            stmt.bindString(28, cateName);
        }
   
        Integer zlSourceType = entity.getZlSourceType();

        if(zlSourceType != null){
            // Bound at 29, the slot for ordinal 28; shifting one index here would misplace every
            // later column.
            stmt.bindLong(29, zlSourceType);
        }
   
        Boolean isPartTimeValid = entity.getIsPartTimeValid();
 
        if(isPartTimeValid != null){
            stmt.bindLong(30, isPartTimeValid ? 1l: 0l);
        }
   
        String campaignTag = entity.getCampaignTag();

        if(campaignTag != null){
            stmt.bindString(31, campaignTag);
        }
   
        Float hourRoomSpan = entity.getHourRoomSpan();

        if(hourRoomSpan != null){
            stmt.bindDouble(32, hourRoomSpan);
        }
   
        Boolean isSupportAppointment = entity.getIsSupportAppointment();
 
        if(isSupportAppointment != null){
            stmt.bindLong(33, isSupportAppointment ? 1l: 0l);
        }
   
        Boolean isSupportPromotion = entity.getIsSupportPromotion();
 
        if(isSupportPromotion != null){
            // Index 34 belongs to isSupportPromotion (ordinal 33); the showPrice Float that
            // follows goes to 35.
            stmt.bindLong(34, isSupportPromotion ? 1l: 0l);
        }
   
        Float showPrice = entity.getShowPrice();

        if(showPrice != null){
            stmt.bindDouble(35, showPrice);
        }
   
        Long lastModified = entity.getLastModified();

        if(lastModified != null){
            // The full long is bound, so timestamp-sized values are kept without truncation.
            stmt.bindLong(36, lastModified);
        }
        
        String posdescr = entity.getPosdescr();

        if(posdescr != null){
            // First of the fields from ordinal 36 on, bound at index 37.
            stmt.bindString(37, posdescr);
        }
   
        Integer dayRoomSpan = entity.getDayRoomSpan();

        if(dayRoomSpan != null){
            stmt.bindLong(38, dayRoomSpan);
        }
        
        Integer latestWeekCoupon = entity.getLatestWeekCoupon();

        if(latestWeekCoupon != null){
            stmt.bindLong(39, latestWeekCoupon);
        }
        
        Integer historyCouponCount = entity.getHistoryCouponCount();

        if(historyCouponCount != null){
            stmt.bindLong(40, historyCouponCount);
        }
        
        Integer hotelAppointmentExtType = entity.getHotelAppointmentExtType();

        if(hotelAppointmentExtType != null){
            stmt.bindLong(41, hotelAppointmentExtType);
        }
        
        Integer hasSales = entity.getHasSales();

        if(hasSales != null){
            // Index 42 is the last parameter and matches the final column HAS_SALES, ordinal 41.
            stmt.bindLong(42, hasSales);
        }
   }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block. A NULL id yields null
        // instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public HotelPoi readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the HotelPoi constructor's
        // parameter list exactly. Each column is read at offset + ordinal, which lets the entity
        // start partway into a wider cursor. For example, with offset 5 the id comes from column 5
        // and hasSales from column 46.
        HotelPoi entity = new HotelPoi(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cityId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // markNumbers
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // lng
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addr
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // areaId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subwayStationId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // preferent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // style
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // featureMenus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // showType
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // bizloginid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // parkingInfo
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // hasGroup
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cates
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // frontImg
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // chooseSitting
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // wifi
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // areaName
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // avgPrice
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // avgScore
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // lowestPrice
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // cateId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // introduction
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // cateName
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // zlSourceType
            cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // isPartTimeValid
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // campaignTag
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // hourRoomSpan
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isSupportAppointment
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // isSupportPromotion
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // showPrice
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // lastModified
            
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), //posdescr
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // dayRoomSpan
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // latestWeekCoupon
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // historyCouponCount
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // hotelAppointmentExtType
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41) // hasSales
            
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HotelPoi entity, int offset) {
        // Overwrites every field of an existing entity from the current cursor row, using the same
        // offset + ordinal positions as the constructor form. A NULL column sets the field to null
        // rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMarkNumbers(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLng(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setAddr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAreaId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSubwayStationId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Decoded the same way as in the constructor form, so an entity refreshed through this
        // method ends up in the same state as a newly built one.
        entity.setPreferent(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setStyle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFeatureMenus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShowType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBizloginid(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setParkingInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHasGroup(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCates(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFrontImg(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setChooseSitting(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setWifi(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setAreaName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAvgPrice(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setAvgScore(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setLowestPrice(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setCateId(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setIntroduction(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCateName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setZlSourceType(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setIsPartTimeValid(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setCampaignTag(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHourRoomSpan(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setIsSupportAppointment(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setIsSupportPromotion(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setShowPrice(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        // getLong is used for lastModified, matching how bindValues stores it as a full long.
        entity.setLastModified(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        
        // Ordinals 36 to 41 are read after lastModified in the same order they are bound, keeping
        // this method and bindValues in step.
        entity.setPosdescr(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDayRoomSpan(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setLatestWeekCoupon(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setHistoryCouponCount(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setHotelAppointmentExtType(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // Last column, offset + 41. A cursor with fewer columns than offset + 42 cannot supply it.
        entity.setHasSales(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HotelPoi entity, long rowId) {
        // The row id from the insert is written into the entity and returned as the key. Because
        // ID is an INTEGER PRIMARY KEY, the row id is the ID column's value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HotelPoi entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity that was
        // never inserted also returns null, because its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that HotelPoi rows can be updated through this DAO as
        // well as inserted and deleted.
        return true;
    }
    
}
