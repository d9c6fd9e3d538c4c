package com.sankuai.meituan.model.dao;

import unnamed.acd;

public class CommentHotelRelationDao$Properties
{
  public static final acd CommentId;
  public static final acd HotelId;
  /**
   * Ordinals 0 to 2 and the column names must match the DAO's table layout.
   */
  public static final acd Id = new acd(0, Long.class, "id", true, "_id");

  static
  {
    HotelId = new acd(1, Long.class, "hotelId", false, "hotel_id");
    CommentId = new acd(2, Long.class, "commentId", false, "comment_id");
  }
}
