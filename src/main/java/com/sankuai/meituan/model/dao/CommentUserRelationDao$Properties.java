package com.sankuai.meituan.model.dao;

import unnamed.acd;

public class CommentUserRelationDao$Properties
{
  public static final acd CommentId;
  /**
   * Ordinals 0 to 2 and the column names must match the DAO's table layout.
   */
  public static final acd Id = new acd(0, Long.class, "id", true, "_id");
  public static final acd UserId;

  static
  {
    UserId = new acd(1, Long.class, "userId", false, "user_id");
    CommentId = new acd(2, Long.class, "commentId", false, "comment_id");
  }
}
