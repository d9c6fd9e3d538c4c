package com.sankuai.meituan.model.dao;

import unnamed.acd;

public class CommentDealRelationDao$Properties
{
  public static final acd CommentId;
  public static final acd DealId;
  /**
   * Ordinals 0 to 2 and the column names must match the DAO's table layout.
   */
  public static final acd Id = new acd(0, Long.class, "id", true, "_id");

  static
  {
    DealId = new acd(1, Long.class, "dealId", false, "deal_id");
    CommentId = new acd(2, Long.class, "commentId", false, "comment_id");
  }
}
