/*
 * Holds one transit leg of a route: line name, boarding and alighting stations, the line's first
 * and last stations, and the number of stops passed. These sit on top of the base length and next
 * link. The three constructors set none, three or all six of these fields, and any field not
 * passed stays null or zero until set.
 */
package com.sankuai.hotel.map.route.segment;

public class MtBusSegMent extends MtSegMent {

  private String fistStationName; //首站名称

  private String lastStationName; //末站名称

  private String lineName; //公交线路名

  private String onStationName; //上车站名称

  private String offStationName; //下车站名称

  /**
   * Shown as the number of stops in the bus slider text. It stays 0 when the three-name
   * constructor is used.
   */
  private int stopNum; //经过车站数目

  public MtBusSegMent() {
    super();
  }

  /**
   * Leaves the first and last station names null and stopNum at zero, so the bus row omits the
   * direction.
   */
  public MtBusSegMent(String lineName, String onStationName, String offStationName) {
    super();
    this.lineName = lineName;
    this.onStationName = onStationName;
    this.offStationName = offStationName;
  }

  public MtBusSegMent(String fistStationName, String lastStationName, String lineName, String onStationName, String offStationName, int stopNum) {
    super();
    this.fistStationName = fistStationName;
    this.lastStationName = lastStationName;
    this.lineName = lineName;
    this.onStationName = onStationName;
    this.offStationName = offStationName;
    this.stopNum = stopNum;
  }

  public String getFistStationName() {
    return fistStationName;
  }

  public void setFistStationName(String fistStationName) {
    this.fistStationName = fistStationName;
  }

  public String getLastStationName() {
    return lastStationName;
  }

  public void setLastStationName(String lastStationName) {
    this.lastStationName = lastStationName;
  }

  public String getLineName() {
    return lineName;
  }

  public void setLineName(String lineName) {
    this.lineName = lineName;
  }

  public String getOnStationName() {
    return onStationName;
  }

  public void setOnStationName(String onStationName) {
    this.onStationName = onStationName;
  }

  public String getOffStationName() {
    return offStationName;
  }

  public void setOffStationName(String offStationName) {
    this.offStationName = offStationName;
  }

  public int getStopNum() {
    return stopNum;
  }

  public void setStopNum(int stopNum) {
    this.stopNum = stopNum;
  }

}
