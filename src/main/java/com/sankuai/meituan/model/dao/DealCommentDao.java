/*
 * Stores and loads DealComment records in the deal_comment SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. The base class uses
 * bindValues to write an entity into a prepared statement, readEntity to rebuild one from a cursor
 * row, and updateKeyAfterInsert to copy the new rowid back into the bean. The Properties ordinals,
 * the CREATE TABLE column order, the bind positions and the cursor offsets describe the same ten
 * columns in the same order, so adding or moving a column means changing all four together.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * Maps DealComment to the deal_comment table. Cursor columns are 0-based (offset + 0..9), while
 * statement bind positions are 1-based (1..10). Both must stay in step with the
 * Properties ordinals.
 */
public class DealCommentDao extends AbstractDao<DealComment, Long> {

    public static final String TABLENAME = "deal_comment";

    public DealCommentDao(DaoConfig config) {
        super(config);
    }

    public DealCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ID is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid. REPLY_TIME keeps the
     * reply time's text, which an INTEGER column stores unchanged.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table makes this a no-op; with false, execSQL fails
        // if deal_comment already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "'deal_comment' ('ID' INTEGER PRIMARY KEY ,'USER_NAME' TEXT,'USER_ID' INTEGER,'GROWTH_LEVEL' INTEGER,'SCORE' INTEGER,'SCORETEXT' TEXT,'COMMENT' TEXT,'FEEDBACK_TIME' TEXT,'BIZ_REPLY' TEXT,'REPLY_TIME' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is silent; otherwise execSQL throws when
        // deal_comment is absent.
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("'deal_comment'")
                .toString());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DealComment entity) {
        // Clearing comes first because a prepared statement can be reused, and a null field skips
        // its bind. Without clearing, an entity with a null comment saved after one with text
        // would write the old text at position 7 instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite assigns a fresh rowid to the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.getUsername();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        Integer userId = entity.getUserid();
        if (userId != null) {
            stmt.bindLong(3, userId.longValue());
        }
        Integer growthLevel = entity.getGrowthlevel();
        if (growthLevel != null) {
            stmt.bindLong(4, growthLevel.intValue());
        }
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(5, score.intValue());
        }
        String scoretext = entity.getScoretext();
        if (scoretext != null) {
            stmt.bindString(6, scoretext);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(7, comment);
        }
        String feedbackTime = entity.getFeedbacktime();
        if (feedbackTime != null) {
            stmt.bindString(8, feedbackTime);
        }
        String bizReply = entity.getBizreply();
        if (bizReply != null) {
            stmt.bindString(9, bizReply);
        }
        // The bean keeps the reply's time as its text, which the column holds as it is.
        String replyTime = entity.getReplytime();
        if (replyTime != null) {
            stmt.bindString(10, replyTime);
        }
    }

    @Override
    public Long getKey(DealComment entity) {
        // Yields null both for a null entity and for one whose id is still unset, as before its
        // first insert.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DealComment readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider row. Each NULL column
        // stays null instead of becoming 0.
        DealComment entity = new DealComment();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DealComment entity, int offset) {
        // Column k of this entity sits at offset + k. With offset 3, the id comes from cursor
        // column 3 and REPLY_TIME from column 12.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setGrowthlevel(cursor.isNull(offset + 3) ? null : Integer.valueOf(cursor.getInt(offset + 3)));
        entity.setScore(cursor.isNull(offset + 4) ? null : Integer.valueOf(cursor.getInt(offset + 4)));
        entity.setScoretext(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComment(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeedbacktime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBizreply(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReplytime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first column of the entity's range, so a NULL id gives a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(DealComment entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because ID aliases the rowid, it is also
        // the primary key, so it is stored in the bean and returned as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    /**
     * Each Property holds the column ordinal matching the cursor offsets, the Java type, the
     * property name, a primary-key flag and the column name. The ordinals, not the declaration
     * order here, fix each column's position.
     */
    public static class Properties {
        public static final Property BizReply = new Property(8, String.class, "bizReply", false, "BIZ_REPLY");
        public static final Property Comment = new Property(6, String.class, "comment", false, "COMMENT");
        public static final Property FeedbackTime = new Property(7, String.class, "feedbackTime", false, "FEEDBACK_TIME");
        public static final Property GrowthLevel = new Property(3, Integer.class, "growthLevel", false, "GROWTH_LEVEL");
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property ReplyTime = new Property(9, String.class, "replytime", false, "REPLY_TIME");
        public static final Property Score = new Property(4, Integer.class, "score", false, "SCORE");
        public static final Property Scoretext = new Property(5, String.class, "scoretext", false, "SCORETEXT");
        public static final Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public static final Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");

        public Properties() {
        }
    }
}
