/*
 * Application startup wires the app's shared global state before any screen runs. onCreate fills
 * AppConfig and AppEnvironment with display, device, version and APK channel data. It then takes
 * the injector and HTTP client and installs them, together with one content-resolver notifier,
 * into the static default, pay and hotel request factories. It then starts analytics, schedules
 * the push service and starts account sync. The steps depend on each other's order, because later
 * steps read fields and AppConfig values set by earlier ones.
 */
package com.sankuai.hotel;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.MtExceptionHandler;
import com.sankuai.common.account.sync.SankuaiAccount;
import com.sankuai.common.utils.UniqueDeviceId;
import com.sankuai.hotel.common.utils.ProxyUtils;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.AppEnvironment;
import com.sankuai.hotel.global.ComboDeveloperRequestProcessor;
import com.sankuai.hotel.global.DaoSessionProvider;
import com.sankuai.hotel.global.HotelApiProvider;
import com.sankuai.hotel.global.PayParamsProvider;
import com.sankuai.hotel.global.UuidProvider;
import com.sankuai.hotel.notification.controller.BaseNotificationController;
import com.sankuai.hotel.pay.PayGsonProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.ComboRequest;
import com.sankuai.model.DefaultRequestFactory;
import com.sankuai.model.hotel.HotelDaoSessionProvider;
import com.sankuai.model.hotel.HotelRequestFactory;
import com.sankuai.model.notify.ContentResolverWrapper;
import com.sankuai.mtmp.MtmpManager;
import com.sankuai.pay.PayRequestFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.client.HttpClient;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;
import roboguice.util.Ln;

public class AiHotelApplication extends Application {

    // load AsyncTask early so its static state is set up on the main thread
    static {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Both are assigned in onCreate before the init methods run, and those methods read them, so
     * they must stay set first.
     */
    private RoboInjector injector;
    private HttpClient httpClient;

    /**
     * One notifier instance is handed to all three request factories, and its base content URI
     * uses a fixed authority.
     */
    private ContentResolverWrapper resolverWrapper;

    @Override
    public void onCreate() {
        super.onCreate();
        // initApp must run first, since sDebuggable and sDeviceId are read below and by the
        // analyzer's session interceptor.
        initApp();
        initChannel();
        injector = RoboGuice.getInjector(this);
        httpClient = injector.getInstance(HttpClient.class);
        ProxyUtils.setProxy(httpClient);
        if (AppConfig.sDebuggable) {
            ComboRequest.setRequestProcessor(new ComboDeveloperRequestProcessor());
        }

        resolverWrapper = new ContentResolverWrapper(getContentResolver()) {
            @Override
            public Uri getBaseUri() {
                return new Uri.Builder().scheme("content").authority("hotel.meituan.com").build();
            }
        };
        // These need injector, httpClient and resolverWrapper already set; initAnalyse comes after
        // initChannel because the analyzer copies the channel values when it is built.
        initModel();
        initPayModel();
        initHotelModel();
        initAnalyse();
        startPushService();
        UuidProvider.get(getApplicationContext());
        syncAccount();
        BaseNotificationController.getInstance(getApplicationContext()).setAlarm();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only initApp is rerun, refreshing display metrics and the other AppConfig/AppEnvironment
        // fields; the channel is not reread.
        initApp();
    }

    private void syncAccount() {
        SankuaiAccount.getInstance(getApplicationContext()).syncAccount(new SankuaiAccount.SynCallback(){

            @Override
            public void setAccountInfo(String userinfo) {
                // An empty string or a null parse result leaves the current user untouched.
                if (!TextUtils.isEmpty(userinfo)) {
                    UserCenter userCenter = RoboGuice.getInjector(getApplicationContext()).getInstance(UserCenter.class);
                    User user = AiHotelGsonProvider.getInstance().get().fromJson(userinfo, User.class);
                    if (user != null) {
                        userCenter.setUser(user);
                    }
                }
            }

            @Override
            public String getAccountInfo() {
                UserCenter userCenter = RoboGuice.getInjector(getApplicationContext()).getInstance(UserCenter.class);
                // An empty string is returned when no one is logged in, and the user is serialized
                // with the shared Gson only when logged in.
                String userinfo = "";
                if (userCenter.isLogin()) {
                    userinfo = AiHotelGsonProvider.getInstance().get().toJson(userCenter.getUser());
                }
                return userinfo;
            }
        });
    }

    private void initChannel() {
        String channel = getChannel(getApplicationContext());
        // Non-empty values are percent-encoded with Uri.encode; an empty result falls back to a
        // fixed placeholder string.
        AppConfig.sChannel = !TextUtils.isEmpty(channel) ? Uri.encode(channel) : "undefined-jd";
        String subChannel = getSubChannel(getApplicationContext());
        AppConfig.sSubChannel = !TextUtils.isEmpty(subChannel) ? Uri.encode(subChannel) : "undefined";
        // The older screens and tasks read the same values from AppEnvironment.
        AppEnvironment.channel = AppConfig.sChannel;
        AppEnvironment.extraInfo = AppConfig.sSubChannel;
    }

    private void initApp() {
        // If the package lookup fails, the version and debuggable fields keep their earlier
        // values, and those are still mirrored into AppEnvironment below.
        AppConfig.devmodePreferences = getSharedPreferences("devmode", Context.MODE_PRIVATE);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        AppConfig.sDensity = metric.density;
        AppConfig.sWidthPixels = metric.widthPixels;
        AppConfig.sHeightPixels = metric.heightPixels;
        AppConfig.sDeviceId = UniqueDeviceId.getDeviceId(this);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            AppConfig.sVersionCode = packageInfo.versionCode;
            AppConfig.sVersionName = packageInfo.versionName;
            // Debuggable is true when the FLAG_DEBUGGABLE bit is set in the application flags.
            AppConfig.sDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e);
        }
        AppEnvironment.screenDensity = AppConfig.sDensity;
        AppEnvironment.screenWidth = AppConfig.sWidthPixels;
        AppEnvironment.screenHeight = AppConfig.sHeightPixels;
        AppEnvironment.deviceId = AppConfig.sDeviceId;
        AppEnvironment.versionCode = AppConfig.sVersionCode;
        AppEnvironment.versionName = AppConfig.sVersionName;
        AppEnvironment.debugMode = AppConfig.sDebuggable;
    }

    private void initModel() {
        // These setters install process-wide static dependencies, so every request built by this
        // factory afterwards uses them.
        DefaultRequestFactory.setAccountProvider(injector.getInstance(AccountProvider.class));
        DefaultRequestFactory.setDaoSession(injector.getInstance(DaoSessionProvider.class).get());
        DefaultRequestFactory.setGsonProvider(AiHotelGsonProvider.getInstance());
        DefaultRequestFactory.setHttpClient(httpClient);
        DefaultRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(this));
        DefaultRequestFactory.setApiProvider(injector.getInstance(HotelApiProvider.class));

        DefaultRequestFactory.setDataNotifier(resolverWrapper);
    }

    private void initPayModel() {
        PayRequestFactory.setApiProvider(RoboGuice.getInjector(this).getInstance(HotelApiProvider.class));
        PayRequestFactory.setAccountProvider(injector.getInstance(AccountProvider.class));
        PayRequestFactory.setHttpClient(httpClient);
        // Pay requests use their own Gson provider from the injector, not the shared
        // AiHotelGsonProvider.
        PayRequestFactory.setGsonProvider(injector.getInstance(PayGsonProvider.class));
        PayRequestFactory.setPayParamsProvider(injector.getInstance(PayParamsProvider.class));

        PayRequestFactory.setDataNotifier(resolverWrapper);
    }

    private void initHotelModel() {
        HotelRequestFactory.setAccountProvider(injector.getInstance(AccountProvider.class));
        // Hotel requests use the session from HotelDaoSessionProvider, separate from the
        // DaoSessionProvider session given to DefaultRequestFactory.
        HotelRequestFactory.setDaoSession(injector.getInstance(HotelDaoSessionProvider.class).get());
        HotelRequestFactory.setPreferences(SharedPreferencesUtils.getDataSharedPreferences(this));

        HotelRequestFactory.setDataNotifier(resolverWrapper);

        HotelRequestFactory.setHttpClient(httpClient);
    }

    private void initAnalyse() {
		EasyTracker.getInstance().setContext(this);
        MtAnalyzer.init(this, new AiHotelAnalyzerFactory());
        // The custom crash handler is registered only in non-debuggable builds, and Flurry is told
        // not to capture uncaught exceptions itself.
        if (!AppConfig.sDebuggable) {
            MtExceptionHandler.registerExceptionHandler(this);
        }
        FlurryAgent.setCaptureUncaughtExceptions(false);
    }

    private void startPushService() {
        // The Handler binds to the looper of the calling thread, the main thread in onCreate, so
        // push startup runs there 6 * 1000 = 6000 ms later; any exception it throws is caught and
        // printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    MtmpManager.startPushService(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 6 * 1000);
    }

    private static String getChannel(Context context) {
        final String META_PATH = "META-INF/mtchannel";
        return getChannel(context, META_PATH);
    }

    private static String getSubChannel(Context context) {
        final String META_PATH = "META-INF/mtsubchannel";
        return getChannel(context, META_PATH);
    }

    // the channel is the part after "_" in the name of a marker entry inside the APK
    private static String getChannel(Context context, final String META_PATH) {
        // Trace: an entry named "META-INF/mtchannel_abc" splits into ["META-INF/mtchannel", "abc"]
        // and gives "abc"; "META-INF/mtchannel_a_b" gives "a".
        String channelName = "";
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            // Entries are matched by prefix, and the first match in the archive's entry order
            // wins.
            for (Enumeration<?> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(META_PATH)) {
                    channelName = entryName;
                    break;
                }
            }

        } catch (IOException e) {
            // On a read failure channelName stays "", which splits to a one-element array, so ""
            // is returned.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] split = channelName.split("_");
        // A matching entry name with no "_" also yields one element, so it returns "" as well.
        if (split != null && split.length >= 2) {
            return split[1];
        } else {
            return "";
        }
    }
}
