/*
 * Holds fixed Chinese labels for the route screens; RouteService uses Meter and KM as length
 * suffixes and BY as the prefix of its road summaries.
 */
package com.sankuai.hotel.map.route;

public class RouteString {
    
    public static final String StartPlace="出发地";
    public static final String TargetPlace="目的地";
    public static final String address="地址";
    public static final String type="类别";
    
    /**
     * A full-width comma, matching the Chinese text it separates.
     */
    public static final String COMMA="，";
    public static final String Meter="m";
    public static final String KM="km";
    public static final String BY="经过";
    public static final String ByFoot="步行";
    public static final String GetOn="上车";
    public static final String GetOff="下车";
    public static final String To="去往";
    public static final String TAKE="乘坐";
    public static final String Station="站";
    public static final String ARRIVE="到达";
    public static final String ENTER="进入";
    public static final String DER="方向";
}
