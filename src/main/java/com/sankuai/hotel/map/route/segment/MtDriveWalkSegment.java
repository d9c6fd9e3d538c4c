/*
 * Holds one walking or driving leg of a route, adding action, road, arrival name and orientation
 * text to the base length. The slider adapters read these fields to build each row's text. The bus
 * slider uses the arrival name, and the walk slider leaves out whichever of the others is empty.
 */
package com.sankuai.hotel.map.route.segment;

public class MtDriveWalkSegment extends MtSegMent {

  /**
   * 行动描述
   */
  private String actionDescription;

  /**
   * 道路名字
   */
  private String roadName;

  /**
   * 到达车站或者目的地的名字。
   */
  private String arriveName;

  /**
   * 道路方向
   */
  private String orientation;

  public String getActionDescription() {
    return actionDescription;
  }

  public void setActionDescription(String actionDescription) {
    this.actionDescription = actionDescription;
  }

  public String getRoadName() {
    return roadName;
  }

  public void setRoadName(String roadName) {
    this.roadName = roadName;
  }

  public String getArriveName() {
    return arriveName;
  }

  public void setArriveName(String arriveName) {
    this.arriveName = arriveName;
  }

  public String getOrientation() {
    return orientation;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

}
