/*
 * Sets up process-wide state when the application starts: screen and package values in
 * AppEnvironment, channel names read from APK entry names, an injected HTTP client with the system
 * proxy, and the static dependencies of the default, pay and hotel request factories. It then
 * starts analytics, release-only services, a delayed preload task, uuid setup, account sync and a
 * daily reminder. Display values are refreshed on each configuration change. The factories share
 * the injector, HTTP client and content notifier created here.
 */
package com.sankuai.hotel;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Proxy;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.sankuai.common.account.sync.AccountSyncManager;
import com.sankuai.hotel.global.ApiUrlProvider;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.hotel.global.ComboUrlProcessor;
import com.sankuai.hotel.global.DaoSessionProvider;
import com.sankuai.hotel.global.HotelPayParamsProvider;
import com.sankuai.hotel.global.UuidInitializer;
import com.sankuai.hotel.pay.PayGsonProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.hotel.HotelDaoSessionProvider;
import com.sankuai.model.hotel.HotelRequestFactory;
import com.sankuai.model.notify.ContentResolverWrapper;
import com.sankuai.pay.PayRequestFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;
import roboguice.util.Ln;

import unnamed.Analytics;
import unnamed.CouponNotifier;
import unnamed.DeviceInfoProvider;
import unnamed.ReleaseServices;

public class AiHotelApplication extends Application
{
    /**
     * Wraps the content resolver; this one instance is given to all three request factories as
     * their data notifier.
     */
    private ContentResolverWrapper contentNotifier;
    /**
     * RoboGuice injector obtained in onCreate; most later getInstance calls go through it.
     */
    private RoboInjector injector;
    /**
     * Injected client whose proxy is set in onCreate before it is handed to the factories.
     */
    private HttpClient httpClient;
    // Loads the AsyncTask class early.
    static
    {
        try
        {
            // A missing class is ignored, so startup continues either way.
            Class.forName("android.os.AsyncTask");
        }
        catch (ClassNotFoundException e)
        {

        }
    }

    // Returns the part after the first '_' of the first APK entry whose name starts with the prefix.
    private static String getApkEntryValue(Context context, String paramString)
    {
        // Opens the installed APK file itself and scans entry names in archive order; the first
        // name with the prefix wins.
        String str = context.getApplicationInfo().sourceDir;
        ZipFile localZipFile = null;
        String paramString1 = "";
        try
        {
            localZipFile = new ZipFile(str);
            Enumeration<? extends ZipEntry> entry = localZipFile.entries();
            while (entry.hasMoreElements())
            {
                String name = entry.nextElement().getName();
                if (name.startsWith(paramString))
                {
                    paramString1 = name;
                    break;
                }
            }
        }
        catch (IOException localIOException2)
        {
            localIOException2.printStackTrace();
            // A read error is treated the same as finding no matching entry.
            paramString1 = "";
        }
        finally
        {
            try
            {
                if (localZipFile != null)
                    localZipFile.close();
            }
            catch (IOException localIOException4)
            {
                localIOException4.printStackTrace();
            }
        }
        // E.g. "META-INF/mtchannel_abc" gives "abc" and "META-INF/mtchannel_a_b" gives "a", since
        // only parts[1] is taken; no match leaves "", whose split has one part, so "" is returned.
        String[] parts = paramString1.split("_");
        if (parts != null && parts.length >= 2)
            return parts[1];
        return "";
    }

    private void initDisplayConfig()
    {
        // Metrics are read fresh on each call, so width and height follow rotation when
        // onConfigurationChanged calls this.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppEnvironment.screenDensity = metrics.density;
        AppEnvironment.screenWidth = metrics.widthPixels;
        AppEnvironment.screenHeight = metrics.heightPixels;
        // The device id is set before the package lookup, so it is filled even if that lookup
        // fails.
        AppEnvironment.deviceId = DeviceInfoProvider.getDeviceId(this);
        try
        {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 16384);
            AppEnvironment.versionCode = packageInfo.versionCode;
            AppEnvironment.versionName = packageInfo.versionName;
            // debugMode comes from bit 0x2 of the application flags; onCreate uses it to pick the
            // combo processor and to skip release services.
            AppEnvironment.debugMode = (0x2 & getApplicationInfo().flags) != 0;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            // On failure the version fields and debugMode keep their earlier values.
            Ln.e(localNameNotFoundException);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        initDisplayConfig();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs first so AppEnvironment.debugMode is set before the checks further down.
        initDisplayConfig();
        String channel = getApkEntryValue(getApplicationContext(), "META-INF/mtchannel");
        if (!TextUtils.isEmpty(channel))
        {
            // The channel is URL-encoded before storing; an empty result, from a missing entry or
            // a name without '_', becomes "undefined-jd" instead.
            channel = Uri.encode(channel);
            AppEnvironment.channel = channel;
        }
        else
        {
            AppEnvironment.channel = "undefined-jd";
        }
        String hostname = getApkEntryValue(getApplicationContext(), "META-INF/mtsubchannel");
        if (!TextUtils.isEmpty(hostname))
        {
            // Same encoding for the sub-channel, with "undefined" when the entry yields nothing.
            AppEnvironment.extraInfo = Uri.encode(hostname);
        }
        else
        {
            AppEnvironment.extraInfo = "undefined";
        }

        // The injector must exist before any getInstance call below.
        injector = RoboGuice.getInjector(AiHotelApplication.this);
        httpClient = AiHotelApplication.this.injector.getInstance(HttpClient.class);
        HttpClient httpClient = AiHotelApplication.this.httpClient;
        String host = Proxy.getDefaultHost();
        // With no system proxy host any earlier route parameter is removed; otherwise the default
        // host and port become the client's default proxy.
        if (host == null)
        {
            httpClient.getParams().removeParameter("http.route.default-proxy");
        }
        else
        {
            HttpHost proxy = new HttpHost(host, Proxy.getDefaultPort(), "http");
            httpClient.getParams().setParameter("http.route.default-proxy", proxy);
        }
        if (AppEnvironment.debugMode)
        {
            // Only debug builds install the combo URL processor.
            ComboRequest.setRequestProcessor(new ComboUrlProcessor());
        }
        // Created before the factories are configured so each gets this same notifier.
        contentNotifier = new HotelUriWrapper(AiHotelApplication.this, AiHotelApplication.this.getContentResolver());
        // The factories are configured through static setters, so these calls must finish before
        // any request is built from them.
        DefaultRequestFactory.setAccountProvider(AiHotelApplication.this
                .injector.getInstance(AccountProvider.class));
        DefaultRequestFactory.setDaoSession(AiHotelApplication.this
                .injector
                .getInstance(DaoSessionProvider.class).createSession());
        DefaultRequestFactory.setGsonProvider(AiHotelGsonProvider.getInstance());
        DefaultRequestFactory.setHttpClient(AiHotelApplication.this.httpClient);
        DefaultRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(AiHotelApplication.this));
        DefaultRequestFactory.setApiProvider(AiHotelApplication.this
                .injector.getInstance(ApiUrlProvider.class));
        DefaultRequestFactory.setDataNotifier(AiHotelApplication.this.contentNotifier);
        // The pay factory's URL provider comes from a fresh RoboGuice.getInjector call rather than
        // the injector field.
        PayRequestFactory.setApiProvider(RoboGuice.getInjector(AiHotelApplication.this).getInstance(ApiUrlProvider.class));
        PayRequestFactory.setAccountProvider(AiHotelApplication.this.injector.getInstance(AccountProvider.class));
        PayRequestFactory.setHttpClient(AiHotelApplication.this.httpClient);
        PayRequestFactory.setGsonProvider(AiHotelApplication.this.injector.getInstance(PayGsonProvider.class));
        PayRequestFactory.setPayParamsProvider(AiHotelApplication.this.injector
                .getInstance(HotelPayParamsProvider.class));
        PayRequestFactory.setDataNotifier(AiHotelApplication.this.contentNotifier);
        HotelRequestFactory.setAccountProvider(AiHotelApplication.this.injector.getInstance(AccountProvider.class));
        HotelRequestFactory.setDaoSession(AiHotelApplication.this
                .injector.getInstance(HotelDaoSessionProvider.class).get());
        HotelRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(AiHotelApplication.this));
        HotelRequestFactory.setDataNotifier(AiHotelApplication.this.contentNotifier);
        HotelRequestFactory.setHttpClient(AiHotelApplication.this.httpClient);
        com.google.analytics.tracking.android.n.a().a(this);
        Analytics.init(this, new MtAnalyzerFactory());
        // Release services start only when debugMode is false.
        if (!AppEnvironment.debugMode)
            ReleaseServices.start(this);

        FlurryAgent.setCaptureUncaughtExceptions(false);
        // Handler is created on the thread running onCreate, so PreloadTask runs on that looper 6
        // seconds after startup.
        new Handler().postDelayed(new PreloadTask(AiHotelApplication.this), 6000L);
        UuidInitializer.initUuid(getApplicationContext());
        AccountSyncManager.getInstance(getApplicationContext()).syncUser(new UserAccountSync(AiHotelApplication.this));
        CouponNotifier.getInstance(getApplicationContext()).scheduleDailyReminder();
    }

}
