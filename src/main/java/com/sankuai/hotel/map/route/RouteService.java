/*
 * Turns route search results from the AMap services into display objects. getList makes one
 * RouteBean per path of a bus, drive or walk result, with a short road summary and a length in
 * meters or kilometres. The getSegMentList overloads expand one path into per-step segments, and
 * bus steps can give both a walking segment and a riding segment. The bus helpers split line names
 * of the form "name(first-last)". Every method is static and keeps no state.
 */
package com.sankuai.hotel.map.route;

import android.text.TextUtils;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.hotel.map.route.segment.MtBusSegMent;
import com.sankuai.hotel.map.route.segment.MtDriveWalkSegment;
import com.sankuai.hotel.map.route.segment.MtSegMent;

import java.util.ArrayList;
import java.util.List;

public class RouteService {
    
    /**
     * Distance threshold in meters; above 1000 the length is shown in kilometres, and 1000 or less
     * stays in meters.
     */
    private static final int UnitBorder =1000;
    /**
     * Number pattern passed to StringUtils.getFormattedDoubleValue when a kilometre value is
     * formatted.
     */
    private static final String ROOT = "0.0";

    private static String getLineName(String busLineName) {
        if (busLineName.contains("(")) {
            int index = busLineName.indexOf("(");
            return busLineName.substring(0, index);
        } else {
            return busLineName;
        }
    }

    private static String getFirstStationName(String busLineName) {
        int start = busLineName.indexOf("(");
        int end = busLineName.indexOf("-");
        String result = null;
        if (start != -1 && end != -1 && start < end) {
            result = busLineName.substring(start + 1, end);
        }
        return result;
    }

    private static String getLastStationName(String busLineName) {
        int start = busLineName.lastIndexOf("-");
        int end = busLineName.indexOf(")");
        String result = null;
        if (start != -1 && end != -1 && start < end) {
            result = busLineName.substring(start + 1, end);
        }
        return result;
    }

    private static RouteBean buildBean(BusPath baseBean) {
        RouteBean bean = new RouteBean();
        boolean isAdded = false;
        StringBuffer stringBuffer = new StringBuffer();
        List<BusStep> busStepList = baseBean.getSteps();
        int length = busStepList.size();
        for (int i = 0; i < length; i++) {
            BusStep busStep = busStepList.get(i);
            if (busStep.getBusLine() == null) {
                continue;
            }
            if (isAdded) {
                stringBuffer.append("→");
            } else {
                isAdded = true;
            }
            stringBuffer.append(getLineName(busStep.getBusLine().getBusLineName()));
        }
        bean.setRoad(stringBuffer.toString());
        // The distance is cut to whole meters. 2500 becomes 2500 / 1000.0 = 2.5 before formatting
        // and gets the KM suffix; 1000 stays "1000m".
        int distance = (int) baseBean.getDistance();
        if (distance > UnitBorder) {
            bean.setLength(StringUtils.getFormattedDoubleValue(distance / (UnitBorder*1.0), ROOT) + RouteString.KM);
        } else {
            bean.setLength(distance + RouteString.Meter);
        }

        return bean;
    }

    /**
     * Summarises a drive by naming the two longest steps that lie on different roads. Steps are
     * compared one at a time, and a road's total length is not used.
     */
    private static RouteBean buildBean(DrivePath baseBean) {
        RouteBean bean = new RouteBean();
        StringBuilder roadBuilder = new StringBuilder();
        List<DriveStep> driveSteps = baseBean.getSteps();
        int length = driveSteps.size();
        DriveStep longest = null;
        DriveStep secondlongest = null;
        for (int i = 0; i < length; i++) {
            DriveStep driveStep = driveSteps.get(i);
            // Example: steps A 300, B 500, A 800. B beats A and is on another road, so A becomes
            // the second; then A 800 beats B, so B becomes the second and A the longest, giving
            // road A and road B.
            if (longest == null) {
                longest = driveStep;
            } else {
                if (longest.getDistance() < driveStep.getDistance()) {
                    // A longer step on the same road replaces the longest without moving the old
                    // one down, so both names never come from one road through this branch.
                    if (!TextUtils.equals(longest.getRoad(), driveStep.getRoad())) {
                        secondlongest = longest;
                    }
                    longest = driveStep;
                } else if (!TextUtils.equals(longest.getRoad(), driveStep.getRoad())) {
                    if (secondlongest == null) {
                        secondlongest = driveStep;
                    } else if (secondlongest.getDistance() < driveStep.getDistance()) {
                        secondlongest = driveStep;
                    }
                }
            }
        }
        // Two roads are joined with a conjunction after the BY prefix, one road gets the prefix
        // alone, and a path with no steps gets a generic label.
        if (longest != null && secondlongest != null) {
            roadBuilder.append(RouteString.BY);
            roadBuilder.append(longest.getRoad());
            roadBuilder.append("和");
            roadBuilder.append(secondlongest.getRoad());
        } else if (longest != null) {
            roadBuilder.append(RouteString.BY);
            roadBuilder.append(longest.getRoad());
        } else {
            roadBuilder.append("乘车路线");
        }
        bean.setRoad(roadBuilder.toString());
        int distance = (int) baseBean.getDistance();
        if (distance > UnitBorder) {
            bean.setLength(StringUtils.getFormattedDoubleValue(distance / (UnitBorder*1.0), ROOT) + RouteString.KM);
        } else {
            bean.setLength(distance + RouteString.Meter);
        }

        return bean;
    }

    /**
     * Works like the drive version, except that steps with a null or empty road are skipped, so
     * unnamed stretches never appear in the summary.
     */
    private static RouteBean buildBean(WalkPath baseBean) {
        RouteBean bean = new RouteBean();
        StringBuilder roadBuilder = new StringBuilder();
        List<WalkStep> walkSteps = baseBean.getSteps();
        int length = walkSteps.size();
        WalkStep longest = null;
        WalkStep secondlongest = null;
        for (int i = 0; i < length; i++) {
            WalkStep walkStep = walkSteps.get(i);
            if (TextUtils.isEmpty(walkStep.getRoad())) {
                continue;
            }
            if (longest == null) {
                longest = walkStep;
            } else {
                if (longest.getDistance() < walkStep.getDistance()) {
                    if (!TextUtils.equals(longest.getRoad(), walkStep.getRoad())) {
                        secondlongest = longest;
                    }
                    longest = walkStep;
                } else if (!TextUtils.equals(longest.getRoad(), walkStep.getRoad())) {
                    if (secondlongest == null) {
                        secondlongest = walkStep;
                    } else if (secondlongest.getDistance() < walkStep.getDistance()) {
                        secondlongest = walkStep;
                    }
                }
            }
        }
        if (longest != null && secondlongest != null) {
            roadBuilder.append(RouteString.BY);
            roadBuilder.append(longest.getRoad());
            roadBuilder.append("和");
            roadBuilder.append(secondlongest.getRoad());
        } else if (longest != null) {
            roadBuilder.append(RouteString.BY);
            roadBuilder.append(longest.getRoad());
        } else {
            // Reached when no step has a road name, including a path with no steps.
            roadBuilder.append("步行路线");
        }
        bean.setRoad(roadBuilder.toString());
        int distance = (int) baseBean.getDistance();
        if (distance > UnitBorder) {
            bean.setLength(StringUtils.getFormattedDoubleValue(distance / (UnitBorder*1.0), ROOT) + RouteString.KM);
        } else {
            bean.setLength(distance + RouteString.Meter);
        }

        return bean;
    }

    /**
     * Chooses the builder by the result's runtime type; a null result or any other RouteResult
     * subtype gives an empty list.
     */
    public static List<RouteBean> getList(RouteResult base) {
        List<RouteBean> list = new ArrayList<RouteBean>();
        if (base instanceof BusRouteResult) {
            List<BusPath> paths = ((BusRouteResult) base).getPaths();
            for (BusPath baseBean : paths) {
                list.add(buildBean(baseBean));
            }
        } else if (base instanceof DriveRouteResult) {
            List<DrivePath> paths = ((DriveRouteResult) base).getPaths();
            for (DrivePath baseBean : paths) {
                list.add(buildBean(baseBean));
            }
        } else if (base instanceof WalkRouteResult) {
            List<WalkPath> paths = ((WalkRouteResult) base).getPaths();
            for (WalkPath baseBean : paths) {
                list.add(buildBean(baseBean));
            }
        }
        return list;
    }

    /**
     * Each bus step adds its walking part first and then its bus ride, when present, so the list
     * follows the travel order.
     */
    public static List<MtSegMent> getSegMentList(BusPath baseBean) {
        List<MtSegMent> segMentList = new ArrayList<MtSegMent>();
        List<BusStep> busStepList = baseBean.getSteps();
        for (BusStep busStep : busStepList) {
            RouteBusWalkItem busWalkItem = busStep.getWalk();
            RouteBusLineItem busLineItem = busStep.getBusLine();
            if (busWalkItem != null) {
                // walking part: total distance of its steps
                MtSegMent walkSegMent = new MtSegMent();
                float length = 0;
                List<WalkStep> steps = busWalkItem.getSteps();
                for (WalkStep walkStep : steps) {
                    length += walkStep.getDistance();
                }
                // The float total is cut to whole meters.
                walkSegMent.setLength((int) length);
                segMentList.add(walkSegMent);
            }

            if (busLineItem != null) {
                MtBusSegMent busSegMent = new MtBusSegMent();
                // Adds one to the passed-station count, so a line that passes 3 stations gets a
                // stop count of 4.
                busSegMent.setStopNum(busLineItem.getPassStationNum() + 1);
                String busName = busLineItem.getBusLineName();
                // May be null when the line name lacks the "(…-…)" form.
                busSegMent.setLastStationName(getLastStationName(busName));
                busSegMent.setOnStationName(busLineItem.getDepartureBusStation().getBusStationName());
                busSegMent.setOffStationName(busLineItem.getArrivalBusStation().getBusStationName());
                busSegMent.setLineName(getLineName(busName));
                segMentList.add(busSegMent);
            }
        }

        return segMentList;
    }

    /**
     * Makes one segment per driving step, with the action, road and whole-meter length; unlike the
     * walking version it sets no orientation.
     */
    public static List<MtSegMent> getSegMentList(DrivePath baseBean) {
        List<MtSegMent> segMentList = new ArrayList<MtSegMent>();
        List<DriveStep> steps = baseBean.getSteps();
        for (DriveStep driveStep : steps) {
            MtDriveWalkSegment driveSegment = new MtDriveWalkSegment();
            driveSegment.setActionDescription(driveStep.getAction());
            driveSegment.setRoadName(driveStep.getRoad());
            driveSegment.setLength((int) driveStep.getDistance());
            segMentList.add(driveSegment);
        }
        return segMentList;
    }

    public static List<MtSegMent> getSegMentList(WalkPath baseBean) {
        List<MtSegMent> segMentList = new ArrayList<MtSegMent>();
        List<WalkStep> steps = baseBean.getSteps();
        for (WalkStep walkStep : steps) {
            MtDriveWalkSegment driveSegment = new MtDriveWalkSegment();
            driveSegment.setActionDescription(walkStep.getAction());
            driveSegment.setRoadName(walkStep.getRoad());
            driveSegment.setLength((int) walkStep.getDistance());
            // The walking version also keeps each step's orientation.
            driveSegment.setOrientation(walkStep.getOrientation());
            segMentList.add(driveSegment);
        }
        return segMentList;
    }
}
