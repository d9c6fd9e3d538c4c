/*
 * Loads the district and subway lists for the area filter as one map keyed by request. It passes
 * the district list, with its hour and day totals, to the DistrictSelectorController. The
 * constructor grades how valid the local cache is and stores that in state once. loadData reads
 * the cache when the state is FULL or on the first pass of a PARTIAL state; otherwise it fetches
 * both lists over the network through one ComboRequest. For PARTIAL, deliverResult first shows the
 * cached result, then moves loadStage to LOAD_FORCED and calls forceLoad, so a second loadData
 * goes to the network.
 */
package com.sankuai.hotel.hotel.filter;

import android.content.Context;

import com.google.inject.Inject;
import com.sankuai.hotel.base.ExceptionCapturingLoader;
import com.sankuai.hotel.selectordialog.DistrictSelectorController;
import com.sankuai.meituan.model.datarequest.district.DistrictListRequest;
import com.sankuai.meituan.model.datarequest.subway.SubwayListRequest;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

public final class AreaFilterLoader extends ExceptionCapturingLoader {
    
    public static int STATE_EMPTY = 1;
    public static int STATE_PARTIAL = 2;
    public static int STATE_FULL = 3;
    
    public static int LOAD_INITIAL = 1;
    public static int LOAD_FORCED = 2;

    @Inject
    private DistrictSelectorController areaAdapter;
    
    private DistrictListRequest districtRequest;
    private SubwayListRequest subwayRequest;
    private ComboRequest comboRequest;
    
    /**
     * Fixed by the constructor; no method in this class changes it afterwards.
     */
    private int state;
    /**
     * Starts as LOAD_INITIAL and only moves to LOAD_FORCED in deliverResult, never back.
     */
    private int loadStage = LOAD_INITIAL;
    
    public AreaFilterLoader(Context context, DistrictListRequest districtRequest,
            SubwayListRequest subwayRequest) {
        super(context);
        this.districtRequest = districtRequest;
        this.subwayRequest = subwayRequest;
        List<Request> temp = new ArrayList<Request>();
        temp.add(districtRequest);
        temp.add(subwayRequest);
        comboRequest = new ComboRequest(temp);
        // True only when both the local district list and the local subway list are valid; when
        // false the state is STATE_EMPTY.
        boolean isEmpty = this.districtRequest.isDistrictLocalValid() && this.subwayRequest.isSubwayLocalValid();
        // Only decides the outcome once the first check passes: if either request's general local
        // data is not valid the state is PARTIAL, otherwise FULL.
        boolean isPartial = this.districtRequest.isLocalValid() && this.subwayRequest.isLocalValid();
        if (!isEmpty) {
            this.state = STATE_EMPTY;
        } else if (!isPartial) {
            this.state = STATE_PARTIAL;
        } else {
            this.state = STATE_FULL;
        }
        areaAdapter = RoboGuice.getInjector(context).getInstance(DistrictSelectorController.class);
    }

    public final int getState() {
        return this.state;
    }
    
    public final int getLoadStage() {
        return this.loadStage;
    }
    
    /**
     * False only for a PARTIAL state still on its first pass; for example FULL with LOAD_INITIAL
     * gives true, and PARTIAL with LOAD_FORCED also gives true.
     */
    public final boolean isReloadNeeded() {
        return this.state != STATE_PARTIAL || this.loadStage != LOAD_INITIAL;
    }
    
    @Override
    public final void deliverResult(Object param1) {
        super.deliverResult((Map<Request, Object>) param1);
        // Only a started, not reset loader in PARTIAL state on its first pass goes on; once
        // loadStage has changed this returns early, so the network reload runs at most once.
        if (isReset() || !isStarted() || this.loadStage != LOAD_INITIAL || this.state != STATE_PARTIAL) {
            return;
        }
        // local data was only partially valid, so fetch the rest from the network
        this.loadStage = LOAD_FORCED;
        forceLoad();
    }
    
    @Override
    protected final Object loadData() throws IOException {
        Map<Request, Object> map = null;
        // EMPTY always goes to the network, and PARTIAL does too once loadStage is LOAD_FORCED.
        if (this.state == STATE_FULL || (this.state == STATE_PARTIAL && this.loadStage == LOAD_INITIAL)) {
            map = new HashMap<Request, Object>();
            map.put(districtRequest, districtRequest.localDistrict());
            map.put(subwayRequest, subwayRequest.localSubway());
        } else {
            map = comboRequest.execute(Request.Origin.NET);
        }
        if (map != null) {
            // HashMap order is unspecified. If an Exception value comes first, the map is returned
            // without updating the adapter. If the district entry comes first, the loop breaks
            // before it can see a later exception.
            for (Map.Entry<Request, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof Exception) {
                    return map;
                } else if (entry.getKey() instanceof DistrictListRequest) {
                    // The district value must be a List at this point, since it is cast without a
                    // check.
                    List list = (List) entry.getValue();
                    areaAdapter.setDistricts(list, districtRequest.getHourTotal(), districtRequest.getDayTotal());
                    break;
                }
            }
        }
        return map;
    }
}
