/*
 * Row object linking one comment to one deal. Its id stays null until the row is inserted and the
 * DAO writes back the generated key.
 */
package com.sankuai.meituan.model.dao;

public class CommentDealRelation
{
  private Long commentId;
  private Long dealId;
  private Long id;

  public CommentDealRelation()
  {
  }

  public CommentDealRelation(Long id)
  {
    this.id = id;
  }

  /**
   * Argument order (id, dealId, commentId) follows the column order the DAO reads back.
   */
  public CommentDealRelation(Long id, Long dealId, Long commentId)
  {
    this.id = id;
    this.dealId = dealId;
    this.commentId = commentId;
  }

  public Long getCommentId()
  {
    return this.commentId;
  }

  public Long getDealId()
  {
    return this.dealId;
  }

  public Long getId()
  {
    return this.id;
  }

  public void setCommentId(Long commentId)
  {
    this.commentId = commentId;
  }

  public void setDealId(Long dealId)
  {
    this.dealId = dealId;
  }

  public void setId(Long id)
  {
    this.id = id;
  }
}
