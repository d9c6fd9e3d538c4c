/*
 * Row object linking one comment to one hotel. Its id stays null until insertion, when the DAO
 * writes back the key SQLite generated.
 */
package com.sankuai.meituan.model.dao;

public class CommentHotelRelation
{
  private Long commentId;
  private Long hotelId;
  private Long id;

  public CommentHotelRelation()
  {
  }

  public CommentHotelRelation(Long id)
  {
    this.id = id;
  }

  /**
   * Argument order (id, hotelId, commentId) follows the column order the DAO reads back.
   */
  public CommentHotelRelation(Long id, Long hotelId, Long commentId)
  {
    this.id = id;
    this.hotelId = hotelId;
    this.commentId = commentId;
  }

  public Long getCommentId()
  {
    return this.commentId;
  }

  public Long getHotelId()
  {
    return this.hotelId;
  }

  public Long getId()
  {
    return this.id;
  }

  public void setCommentId(Long commentId)
  {
    this.commentId = commentId;
  }

  public void setHotelId(Long hotelId)
  {
    this.hotelId = hotelId;
  }

  public void setId(Long id)
  {
    this.id = id;
  }
}
