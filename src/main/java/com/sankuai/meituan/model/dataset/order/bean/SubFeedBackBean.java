/*
 * Holds one sub-item of feedback: a label, an integer score and a sub-type, with the label read
 * from the JSON key type.
 */
package com.sankuai.meituan.model.dataset.order.bean;

import com.google.gson.annotations.SerializedName;

public class SubFeedBackBean
{

  /**
   * Fills label from the JSON key type, while subType has no annotation and so binds to the key
   * subType itself.
   */
  @SerializedName("type")
  private String label;
  private int score;
  private String subType;

  public String getLabel()
  {
    return this.label;
  }

  public int getScore()
  {
    return this.score;
  }

  public String getSubType()
  {
    return this.subType;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setScore(int score)
  {
    this.score = score;
  }

  public void setSubType(String subType)
  {
    this.subType = subType;
  }
}
