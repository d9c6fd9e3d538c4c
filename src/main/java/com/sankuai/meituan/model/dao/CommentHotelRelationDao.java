/*
 * Maps CommentHotelRelation objects to the comment_hotel_relation SQLite table on top of
 * greenDAO's AbstractDao. createTable and dropTable manage the table. bindValues writes an object
 * into an insert or update statement, and readEntity and readKey rebuild objects and keys from
 * cursor rows, all relying on the fixed column order _id, hotel_id, comment_id. After an insert,
 * updateKeyAfterInsert puts the generated row id into the object.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class CommentHotelRelationDao extends AbstractDao<CommentHotelRelation, Long>
{
  public static final String TABLENAME = "comment_hotel_relation";

  public CommentHotelRelationDao(DaoConfig config)
  {
    super(config);
  }

  public CommentHotelRelationDao(DaoConfig config, DaoSession session)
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
    // Changing this column order requires matching changes to the bind positions 1-3 and the
    // cursor offsets 0-2 used below.
    database.execSQL("CREATE TABLE " + constraint + "'comment_hotel_relation' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'hotel_id' INTEGER,'comment_id' INTEGER);");
  }

  public static void dropTable(SQLiteDatabase database, boolean ifExists)
  {
    String constraint;
    if (ifExists)
      constraint = "IF EXISTS ";
    else
      constraint = "";
    database.execSQL("DROP TABLE " + constraint + "'comment_hotel_relation'");
  }

  protected void bindValues(SQLiteStatement statement, CommentHotelRelation relation)
  {
    // Without clearing, a null field skipped below could keep a value bound earlier on this
    // statement. After clearing, it is sent as SQL NULL. A null id lets SQLite pick the INTEGER
    // PRIMARY KEY.
    statement.clearBindings();
    Long id = relation.getId();
    if (id != null)
      statement.bindLong(1, id.longValue());
    Long hotelId = relation.getHotelId();
    if (hotelId != null)
      statement.bindLong(2, hotelId.longValue());
    Long commentId = relation.getCommentId();
    if (commentId != null)
      statement.bindLong(3, commentId.longValue());
  }

  public Long getKey(CommentHotelRelation relation)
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
   * Columns are read relative to offset. With offset 0, id, hotel_id and comment_id come from
   * columns 0, 1 and 2. A NULL column yields a null Long rather than 0.
   */
  public CommentHotelRelation readEntity(Cursor cursor, int offset)
  {
    Long id;
    if (cursor.isNull(offset + 0))
      id = null;
    else
      id = Long.valueOf(cursor.getLong(offset + 0));
    Long hotelId;
    if (cursor.isNull(offset + 1))
      hotelId = null;
    else
      hotelId = Long.valueOf(cursor.getLong(offset + 1));
    Long commentId = null;
    if (!cursor.isNull(offset + 2))
      commentId = Long.valueOf(cursor.getLong(offset + 2));
    return new CommentHotelRelation(id, hotelId, commentId);
  }

  /**
   * Same reads as the method above, but it fills an existing object instead of creating a new one,
   * overwriting all three fields, including with null.
   */
  public void readEntity(Cursor cursor, CommentHotelRelation relation, int offset)
  {
    Long id;
    if (cursor.isNull(offset + 0))
      id = null;
    else
      id = Long.valueOf(cursor.getLong(offset + 0));
    relation.setId(id);
    Long hotelId;
    if (cursor.isNull(offset + 1))
      hotelId = null;
    else
      hotelId = Long.valueOf(cursor.getLong(offset + 1));
    relation.setHotelId(hotelId);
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
   * Writes the row id SQLite produced into the object and returns it, keeping the object's key
   * equal to its row's _id.
   */
  protected Long updateKeyAfterInsert(CommentHotelRelation relation, long rowId)
  {
    relation.setId(Long.valueOf(rowId));
    return Long.valueOf(rowId);
  }

    public static class Properties
    {
      public static final Property CommentId;
      public static final Property HotelId;
      /**
       * Ordinals and column names follow the CREATE TABLE order; Id alone is marked as the primary
       * key.
       */
      public static final Property Id = new Property(0, Long.class, "id", true, "_id");

      static
      {
        HotelId = new Property(1, Long.class, "hotelId", false, "hotel_id");
        CommentId = new Property(2, Long.class, "commentId", false, "comment_id");
      }
    }
}
