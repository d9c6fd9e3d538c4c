/*
 * Guice module that wires the location stack. Each call to configure creates the location cache
 * and the GPS, network, Gears and Baidu controllers once, from the application and the timeout
 * values given to the constructor. Each of these is bound as a single instance, so every injection
 * gets the same object. The geocoder is bound to GeoMeituan. LocateHelper is bound to
 * LocateHelperProvider only when useMapabcControler is false; otherwise this module makes no
 * binding for it.
 */
package com.sankuai.common.location;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sankuai.common.location.controler.imp.BaiduLocControler;
import com.sankuai.common.location.controler.imp.GearsControler;
import com.sankuai.common.location.controler.imp.GpsControler;
import com.sankuai.common.location.controler.imp.NetLocControler;
import com.sankuai.common.location.geocoder.GeoCoder;
import com.sankuai.common.location.geocoder.imp.GeoMeituan;

public class DefaultLocationModule extends AbstractModule {

    private final Application mApplication;
    /**
     * Passed to every controller; the GPS controller also gets the one- and three-satellite times.
     */
    private final long mTimeout;
    private final long mGpsOneSateTime;
    private final long mGpsThreeSateTime;
    private final boolean mUseMapabcControler;
    private final String mMapabcKey;

    public DefaultLocationModule(Application application, boolean useMapabcControler, String mapabcKey, long timeout, long gpsOneSateTime,
            long gpsThreeSateTime) {
        super();
        mApplication = application;
        mTimeout = timeout;
        mGpsOneSateTime = gpsOneSateTime;
        mGpsThreeSateTime = gpsThreeSateTime;
        mUseMapabcControler = useMapabcControler;
        mMapabcKey = mapabcKey;
    }

    @Override
    protected void configure() {
        // Built here at configure time rather than on demand, so injections of these classes share
        // the instances created from mApplication.
        bind(LocationCache.class).toInstance(new LocationCache(mApplication));
        bind(GeoCoder.class).to(GeoMeituan.class);
        bind(GpsControler.class).toInstance(new GpsControler(mApplication, mTimeout, mGpsOneSateTime, mGpsThreeSateTime));
        bind(NetLocControler.class).toInstance(new NetLocControler(mApplication, mTimeout));
        bind(GearsControler.class).toInstance(new GearsControler(mApplication, mTimeout));
        bind(BaiduLocControler.class).toInstance(new BaiduLocControler(mApplication, mTimeout));
        if (!mUseMapabcControler)
            bind(LocateHelper.class).toProvider(LocateHelperProvider.class);
    }

    /**
     * Guice fills these fields from the bindings above. get builds a new LocateHelper on each
     * call, using the GPS controller as its GPS source and the network, Gears and Baidu
     * controllers as its network sources.
     */
    public static class LocateHelperProvider implements Provider<LocateHelper> {
        @Inject
        private GearsControler gearsControler;
        @Inject
        private GeoCoder geoCoder;
        @Inject
        private GpsControler gpsControler;
        @Inject
        private LocationCache locationCache;
        @Inject
        private NetLocControler netLocControler;
        @Inject
        private BaiduLocControler baiduLocControler;

        @Override
        public LocateHelper get() {
            final LocateHelper locateHelper = new LocateHelper(locationCache, gpsControler, geoCoder);
            locateHelper.addNetLocControler(netLocControler);
            locateHelper.addNetLocControler(gearsControler);
            locateHelper.addNetLocControler(baiduLocControler);
            return locateHelper;
        }
    }
}
