/*
 * Maps CommentDealRelation objects to the comment_deal_relation SQLite table through greenDAO's
 * AbstractDao. The static methods create or drop the table. bindValues, readEntity and readKey
 * convert between objects and rows using the fixed column order _id, deal_id, comment_id, which
 * the Properties ordinals also follow. Inserts may leave the key to SQLite, and
 * updateKeyAfterInsert copies the new row id back into the object.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class CommentDealRelationDao extends AbstractDao<CommentDealRelation, Long>
{
  public static final String TABLENAME = "comment_deal_relation";

  public CommentDealRelationDao(DaoConfig config)
  {
    super(config);
  }

  public CommentDealRelationDao(DaoConfig config, DaoSession session)
  {
    super(config, session);
  }

  public static void createTable(SQLiteDatabase database, boolean ifNotExists)
  {
    String constraint;
    if (ifNotExists)
      constraint = "IF NOT EXISTS ";
    else
      constraint = "";
    // This column order defines bind positions 1-3 in bindValues and cursor offsets 0-2 in the
    // read methods, so all three must change together.
    database.execSQL("CREATE TABLE " + constraint + "'comment_deal_relation' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'deal_id' INTEGER,'comment_id' INTEGER);");
  }

  public static void dropTable(SQLiteDatabase database, boolean ifExists)
  {
    String constraint;
    if (ifExists)
      constraint = "IF EXISTS ";
    else
      constraint = "";
    database.execSQL("DROP TABLE " + constraint + "'comment_deal_relation'");
  }

  protected void bindValues(SQLiteStatement statement, CommentDealRelation relation)
  {
    // Clearing first means any field skipped below for being null goes in as SQL NULL, not as a
    // value still bound from an earlier use of the statement. A null id lets SQLite assign the
    // INTEGER PRIMARY KEY itself.
    statement.clearBindings();
    Long id = relation.getId();
    if (id != null)
      statement.bindLong(1, id.longValue());
    Long dealId = relation.getDealId();
    if (dealId != null)
      statement.bindLong(2, dealId.longValue());
    Long commentId = relation.getCommentId();
    if (commentId != null)
      statement.bindLong(3, commentId.longValue());
  }

  public Long getKey(CommentDealRelation relation)
  {
    Long key;
    if (relation != null)
      key = relation.getId();
    else
      key = null;
    return key;
  }

  protected boolean isEntityUpdateable()
  {
    return true;
  }

  /**
   * offset is where this table's first column sits in the cursor. With offset 4, id, deal_id and
   * comment_id are read from columns 4, 5 and 6, and a NULL column becomes a null Long rather than
   * 0.
   */
  public CommentDealRelation readEntity(Cursor cursor, int offset)
  {
    Long id;
    if (cursor.isNull(offset + 0))
      id = null;
    else
      id = Long.valueOf(cursor.getLong(offset + 0));
    Long dealId;
    if (cursor.isNull(offset + 1))
      dealId = null;
    else
      dealId = Long.valueOf(cursor.getLong(offset + 1));
    Long commentId = null;
    if (!cursor.isNull(offset + 2))
      commentId = Long.valueOf(cursor.getLong(offset + 2));
    return new CommentDealRelation(id, dealId, commentId);
  }

  public void readEntity(Cursor cursor, CommentDealRelation relation, int offset)
  {
    Long id;
    if (cursor.isNull(offset + 0))
      id = null;
    else
      id = Long.valueOf(cursor.getLong(offset + 0));
    relation.setId(id);
    Long dealId;
    if (cursor.isNull(offset + 1))
      dealId = null;
    else
      dealId = Long.valueOf(cursor.getLong(offset + 1));
    relation.setDealId(dealId);
    Long commentId = null;
    if (!cursor.isNull(offset + 2))
      commentId = Long.valueOf(cursor.getLong(offset + 2));
    relation.setCommentId(commentId);
  }

  public Long readKey(Cursor cursor, int offset)
  {
    Long key;
    if (cursor.isNull(offset + 0))
      key = null;
    else
      key = Long.valueOf(cursor.getLong(offset + 0));
    return key;
  }

  /**
   * Stores the inserted row's id in the object and returns it as the key, so an object inserted
   * with a null id ends up holding its generated key.
   */
  protected Long updateKeyAfterInsert(CommentDealRelation relation, long rowId)
  {
    relation.setId(Long.valueOf(rowId));
    return Long.valueOf(rowId);
  }

    public static class Properties
    {
      public static final Property CommentId;
      public static final Property DealId;
      /**
       * Ordinals 0-2 and column names mirror the CREATE TABLE layout; only Id is flagged as the
       * primary key.
       */
      public static final Property Id = new Property(0, Long.class, "id", true, "_id");

      static
      {
        DealId = new Property(1, Long.class, "dealId", false, "deal_id");
        CommentId = new Property(2, Long.class, "commentId", false, "comment_id");
      }
    }
}
