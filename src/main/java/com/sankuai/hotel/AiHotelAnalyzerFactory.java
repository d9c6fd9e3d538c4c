/*
 * Builds the analytics Analyzer and sets up what it attaches to events. Six interceptors each
 * write their own keys into the shared info map: channel, city and location, user ids, push token,
 * session id and a launch tag. The session and launch interceptors are also registered as event
 * listeners. The session one rotates its id after long gaps between "quit" and "start". The launch
 * one sends a separate launch report on every "start". One report strategy marks only the
 * "selectcity", "order" and "pay" events for reporting.
 */
package com.sankuai.hotel;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.AnalyzerFactory;
import com.meituan.android.common.analyse.mtanalyse.EventListener;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.dao.EventDao;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.controller.LocationStore;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.mtmp.MtmpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

import roboguice.RoboGuice;

public class AiHotelAnalyzerFactory implements AnalyzerFactory {

    @Override
    public Analyzer getAnalyzer(Context context) {
        // The HTTP client comes from the RoboGuice injector, the same way the application class
        // gets the client it sets a proxy on.
        HttpClient httpClient = RoboGuice.getInjector(context).getInstance(HttpClient.class);

        // The channel values are copied into the interceptor now, so AppConfig.sChannel and
        // sSubChannel must already be set when the analyzer is built, and later changes to them
        // are not seen.
        AnalyseInterceptor channelInterceptor = new ChannelInterceptor(AppConfig.sChannel, AppConfig.sSubChannel);
        AnalyseInterceptor locationInterceptor = new LocationInterceptor(context);
        AnalyseInterceptor authenticationInterceptor = new AuthenticationInterceptor(context);
        AnalyseInterceptor pushInterceptor = new PushInterceptor(context);
        SessionInterceptor sessionInterceptor = new SessionInterceptor();
        LaunchInterceptor launchInterceptor = new LaunchInterceptor(context);

        // None of the keys written by these six interceptors overlap, so no interceptor overwrites
        // another's value in the info map.
        List<AnalyseInterceptor> interceptors = new ArrayList<AnalyseInterceptor>();
        interceptors.add(channelInterceptor);
        interceptors.add(locationInterceptor);
        interceptors.add(authenticationInterceptor);
        interceptors.add(pushInterceptor);
        interceptors.add(sessionInterceptor);
        interceptors.add(launchInterceptor);

        List<ReportStrategy> reportStrategies = new ArrayList<ReportStrategy>();
        reportStrategies.add(new TriggersEventReportsStrategy());

        Analyzer analyzer = new Analyzer(context, new GsonSerializer(), httpClient);
        analyzer.addInterceptors(interceptors);
        analyzer.addReportStrategies(reportStrategies);
        // The same session and launch instances that tag the map also receive logged events, which
        // is how a new session id reaches later events.
        analyzer.registerEventListener(launchInterceptor);
        analyzer.registerEventListener(sessionInterceptor);
        return analyzer;
    }

    private static class ChannelInterceptor implements AnalyseInterceptor {
        private final String channel;
        private final String subChannel;

        public ChannelInterceptor(String channel, String subChannel) {
            this.channel = channel;
            this.subChannel = subChannel;
        }

        @Override
        public void process(Map<String, Object> info) {
            // These values are fixed at construction, so every event gets the same "ch" and
            // "subcid".
            info.put("ch", channel);
            info.put("subcid", subChannel);
        }
    }

    private static class LocationInterceptor implements AnalyseInterceptor {

        private Context context;

        public LocationInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void process(Map<String, Object> info) {
            // The city is looked up on every call, so a city change shows up in the next event;
            // without a city an empty name and id 0 are written, so both keys are always present.
            City city = RoboGuice.getInjector(context).getInstance(CityStore.class).getCity();
            if (city != null) {
                info.put("city", city.getName());
                info.put("cityid", city.getId());
            } else {
                info.put("city", "");
                info.put("cityid", 0);
            }
            // Unlike the city keys, "lat" and "lng" are left out entirely when no valid location
            // is stored.
            if (LocationStore.isLocationValid()) {
                Location location = LocationStore.getLocation();
                info.put("lat", location.getLatitude());
                info.put("lng", location.getLongitude());
            }
        }
    }

    private static class AuthenticationInterceptor implements AnalyseInterceptor {

        private UserCenterProvider userCenterProvider;

        public AuthenticationInterceptor(Context context) {
            // The provider is resolved once, but get() runs on every event, so login and logout
            // are picked up as they happen.
            this.userCenterProvider = RoboGuice.getInjector(context).getInstance(UserCenterProvider.class);
        }

        @Override
        public void process(Map<String, Object> info) {
            UserCenter userCenter = userCenterProvider.get();
            // "uid" needs a user center, a user in it and a logged-in state; "uuid" is written in
            // every case.
            if (userCenter != null && userCenter.getUser() != null) {
            	if(userCenter.isLogin()){
            		info.put("uid", userCenter.getUser().getId());
				}
            }
            info.put("uuid", AppConfig.sUuid);
        }
    }

    private static class PushInterceptor implements AnalyseInterceptor {

        private Context context;

        public PushInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void process(Map<String, Object> info) {
            String dtk = MtmpManager.getToken(context);
            // With a null or empty token none of the four push keys are added.
            if (!TextUtils.isEmpty(dtk)) {
                info.put("dtk", dtk);
                info.put("ps", 1);
                info.put("pts", 32767);
                info.put("pt", 560);
            }
        }
    }

    private static class GsonSerializer implements JsonSerializer {

        @Override
        public String serialize(Object object) {
            // Uses the same shared Gson instance that the application uses to convert User to and
            // from JSON.
            return AiHotelGsonProvider.getInstance().get().toJson(object);
        }

    }

    public static class SessionInterceptor implements AnalyseInterceptor, EventListener {

        private String msid;
        private long lastQuitTime;

        /**
         * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
         */
        private static final long SESSION_VALID = 1000 * 60 * 30;

        public SessionInterceptor() {
            // Starting the clock at construction means a "start" within 30 minutes of creation
            // keeps the first session id.
            lastQuitTime = System.currentTimeMillis();
            // The id is the device id followed by the millisecond time, e.g. device "abc" at time
            // 1000 gives "abc1000".
            msid = AppConfig.sDeviceId + System.currentTimeMillis();
        }

        @Override
        public void process(Map<String, Object> info) {
            info.put("msid", msid);
        }

        @Override
        public void onEventLogged(Event event) {
            if ("quit".equals(event.getNm())) {
                // Trace: a "quit" at time t, then a "start" at t + 20 min gives a gap of 1,200,000
                // ms, which is not over 1,800,000, so msid is kept; a "start" at t + 31 min
                // creates a new msid.
                lastQuitTime = System.currentTimeMillis();
            } else if ("start".equals(event.getNm())) {
                long now = System.currentTimeMillis();
                // start a new session when the app was away longer than SESSION_VALID
                if (now - lastQuitTime > SESSION_VALID) {
                    lastQuitTime = now;
                    msid = AppConfig.sDeviceId + System.currentTimeMillis();
                }
            }
        }
    }

    public static class LaunchInterceptor implements AnalyseInterceptor, EventListener {

        private Context context;

        public LaunchInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void process(Map<String, Object> info) {
            info.put("lch", "hotel");
        }

        @Override
        public void onEventLogged(Event event) {
            // Every "start" triggers its own launch report through the MtAnalyzer singleton,
            // separate from the normal event pipeline.
            if ("start".equals(event.getNm())) {
                String dtk = MtmpManager.getToken(context);
                Map<String, Object> mtmpInfo = new HashMap<String, Object>();
                // Only null is checked here, so an empty token is still sent; the three fixed
                // values are sent even without a token.
                if (dtk != null) {
                    mtmpInfo.put("dtk", dtk);
                }
                mtmpInfo.put("ps", 1);
                mtmpInfo.put("pts", 32767);
                mtmpInfo.put("pt", 560);
                MtAnalyzer.getInstance().launchReport(mtmpInfo);
            }
        }
    }

    private class TriggersEventReportsStrategy implements ReportStrategy {

        @Override
        public boolean needReport(Event event, EventDao eventDao) {
            // Null events and events with a null or empty name are never reported immediately;
            // only the three names below return true.
            if (event == null) {
                return false;
            }

            String eventName = event.getNm();
            if (TextUtils.isEmpty(eventName)) {
                return false;
            }

            if ("selectcity".equals(eventName)
                    || "order".equals(eventName)
                    || "pay".equals(eventName)) {
                return true;
            }
            return false;
        }

    }
}
