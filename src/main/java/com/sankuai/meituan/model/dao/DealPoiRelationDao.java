/*
 * Maps DealPoiRelation pairs of POI_ID and DEAL_ID to the table deal_poi_relation through
 * greenDAO, with no primary key, so the key type is Void. The key methods return null, so rows
 * cannot be found or tracked by key. The to-many link from a deal to its relations goes through
 * _queryDeal_Relations, which builds one query on first use and reuses it, changing only the deal
 * id parameter, under a lock on the DAO.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table deal_poi_relation.
 */
public class DealPoiRelationDao extends AbstractDao<DealPoiRelation, Void> {

    public static final String TABLENAME = "deal_poi_relation";

    /**
     * Properties of entity DealPoiRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PoiId = new Property(0, Long.class, "poiId", false, "POI_ID");
        /**
         * Primitive long, matching the NOT NULL DEAL_ID column.
         */
        public final static Property DealId = new Property(1, long.class, "dealId", false, "DEAL_ID");
    };

    /**
     * Built on the first call of _queryDeal_Relations and reused after that; shared state, so it
     * is only touched inside synchronized (this).
     */
    private Query<DealPoiRelation> deal_RelationsQuery;

    public DealPoiRelationDao(DaoConfig config) {
        super(config);
    }
    
    public DealPoiRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared, so duplicate pairs can be stored.
        db.execSQL("CREATE TABLE " + constraint + "'deal_poi_relation' (" + //
                "'POI_ID' INTEGER," + // 0: poiId
                "'DEAL_ID' INTEGER NOT NULL );"); // 1: dealId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'deal_poi_relation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DealPoiRelation entity) {
        // Clearing matters for the reused statement, since a null poiId must not keep the previous
        // row's value.
        stmt.clearBindings();
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            // A null poiId stays unbound and is stored as NULL, which the nullable POI_ID column
            // accepts.
            stmt.bindLong(1, poiId);
        }
        // dealId is a primitive, so it is always bound.
        stmt.bindLong(2, entity.getDealId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so every key method yields null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DealPoiRelation readEntity(Cursor cursor, int offset) {
        // Only poiId is null-checked; DEAL_ID is declared NOT NULL, so it is read directly.
        DealPoiRelation entity = new DealPoiRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // poiId
            cursor.getLong(offset + 1) // dealId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealPoiRelation entity, int offset) {
        entity.setPoiId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealId(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DealPoiRelation entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DealPoiRelation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "deal_Relations" to-many relationship of Deal. */
    public List<DealPoiRelation> _queryDeal_Relations(long dealId) {
        // The lock keeps one thread from changing the parameter while another lists with the
        // shared query.
        synchronized (this) {
            if (deal_RelationsQuery == null) {
                QueryBuilder<DealPoiRelation> queryBuilder = queryBuilder();
                // The first dealId becomes the query's parameter 0.
                queryBuilder.where(Properties.DealId.eq(dealId));
                deal_RelationsQuery = queryBuilder.build();
            } else {
                // Later calls only rebind parameter 0; for example, a first call with 5 builds the
                // query, and a call with 7 sets parameter 0 to 7 before listing.
                deal_RelationsQuery.setParameter(0, dealId);
            }
            // Runs the query with whichever dealId is bound at that moment.
            return deal_RelationsQuery.list();
        }
    }

}
