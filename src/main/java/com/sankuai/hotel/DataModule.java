/*
 * Guice module that wires the app's object graph. configure() binds the network clients, the
 * database session, the message and user centers, several named SharedPreferences files and the
 * area selector adapters, then installs the location, pay and hotel modules. The @Provides methods
 * build data sets and requests from those same bindings. Singleton-scoped objects live as long as
 * the injector, while adapters in ContextSingleton scope get one instance per Android Context. The
 * Context passed to the constructor is captured by the adapter providers and used to reach the
 * application context for the installed modules.
 */
package com.sankuai.hotel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.meituan.adview.AdImageDownloader;
import com.meituan.adview.Adverter;
import com.sankuai.common.imagepool.ImagePool;
import com.sankuai.common.location.DefaultLocationModule;
import com.sankuai.common.net.DefaultNetModule;
import com.sankuai.common.net.HttpClientProvider;
import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.area.AreaAdapter;
import com.sankuai.hotel.area.HotAreaAdapter;
import com.sankuai.hotel.area.LandMarkSelectorAdapter;
import com.sankuai.hotel.area.NearAdapter;
import com.sankuai.hotel.area.SubwayAdapter;
import com.sankuai.hotel.area.TransportAdapter;
import com.sankuai.hotel.common.net.MeituanHttpClientProvider;
import com.sankuai.hotel.global.DaoSessionProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.CaptchaRequest;
import com.sankuai.meituan.model.account.LoginDataSet;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.datarequest.order.OrderRequestStore;
import com.sankuai.hotel.global.HotelApiProvider;
import com.sankuai.meituan.model.dataset.BlobDataSet;
import com.sankuai.meituan.model.dataset.CategoryDataSet;
import com.sankuai.meituan.model.dataset.DealDataSet;
import com.sankuai.meituan.model.dataset.DealFilterDataSet;
import com.sankuai.meituan.model.dataset.DistrictDataSet;
import com.sankuai.meituan.model.dataset.PhoneBinderDataSet;
import com.sankuai.meituan.model.dataset.SchoolDataSet;
import com.sankuai.meituan.model.dataset.order.OrderDataSet;
import com.sankuai.meituan.model.dataset.pay.PayDataSet;
import com.sankuai.meituan.model.dataset.order.AppointmentDataSet;
import com.sankuai.meituan.model.dataset.order.LotteryDataSet;
import com.sankuai.meituan.model.dataset.order.OrderCommentDataSet;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.hotel.HotelModule;
import com.sankuai.pay.PayModule;

import org.apache.http.client.HttpClient;

import roboguice.inject.ContextSingleton;
import roboguice.inject.SharedPreferencesProvider;

public class DataModule extends AbstractModule {
    /**
     * Held for the lifetime of the module; configure() passes it to the adapter providers and uses
     * it to fetch the application context for the installed modules.
     */
    private final Context context;

    public DataModule(Context context) {
        this.context = context;
    }


    @Override
    protected void configure() {
        // AccountProvider resolves through UserCenter's own binding, so both keys yield the same
        // UserCenterProvider-made singleton; asEagerSingleton creates it when the injector is
        // built instead of on first injection.
        bind(AccountProvider.class).to(UserCenter.class).asEagerSingleton();
        install(new DefaultNetModule(""));
        // There are two HttpClient keys: the unannotated one, which every @Provides method below
        // requests, and a separate "default" client for code that asks for it by name; each is
        // created once per injector.
        bind(HttpClient.class).toProvider(MeituanHttpClientProvider.class).in(Singleton.class);
        bind(HttpClient.class).annotatedWith(Names.named("default")).toProvider(HttpClientProvider.class).in(Singleton.class);
        bind(DaoSession.class).toProvider(DaoSessionProvider.class).in(Singleton.class);
        bind(MessageCenter.class).in(Singleton.class);
        bind(UserCenter.class).toProvider(UserCenterProvider.class).in(Singleton.class);

        // Each name maps to its own preferences file; these bindings are unscoped, so every
        // injection asks the provider again.
        bind(SharedPreferences.class).annotatedWith(Names.named("filter")).toProvider(new SharedPreferencesProvider("filter"));
        bind(SharedPreferences.class).annotatedWith(Names.named("update")).toProvider(new SharedPreferencesProvider("update"));
        bind(SharedPreferences.class).annotatedWith(Names.named("reservation")).toProvider(new SharedPreferencesProvider("reservation"));
        bind(SharedPreferences.class).annotatedWith(Names.named("devmode")).toProvider(new SharedPreferencesProvider("devmode"));

        // ContextSingleton gives one adapter per Context, so injection points within the same
        // activity share an instance while another activity gets a fresh one.
        bind(SubwayAdapter.class).toProvider(new SubwayAdapterProvider()).in(ContextSingleton.class);
        // The "mecca", "college" and "area_whole" keys each have their own binding and provider
        // object, so each name gets its own LandMarkSelectorAdapter even within one Context.
        bind(LandMarkSelectorAdapter.class).annotatedWith(Names.named("mecca")).toProvider(new ViewPointAdapterProvider(context)).in(ContextSingleton.class);
        bind(LandMarkSelectorAdapter.class).annotatedWith(Names.named("college")).toProvider(new ViewPointAdapterProvider(context)).in(ContextSingleton.class);
        bind(TransportAdapter.class).annotatedWith(Names.named("transport")).toProvider(new AirportAndStationProvider(context)).in(ContextSingleton.class);
        bind(LandMarkSelectorAdapter.class).annotatedWith(Names.named("area_whole")).toProvider(new ViewPointAdapterProvider(context)).in(ContextSingleton.class);
        bind(NearAdapter.class).annotatedWith(Names.named("near")).toProvider(new NearSelectorProvider(context)).in(ContextSingleton.class);
        bind(HotAreaAdapter.class).annotatedWith(Names.named("hot_area")).toProvider(new HotAreaSelectorProvider(context)).in(ContextSingleton.class);
        bind(AreaAdapter.class).annotatedWith(Names.named("hotel")).toProvider(new AreaAdapterProvider()).in(ContextSingleton.class);
        // Binds a String constant, so @Named("wechatkey") injection points receive exactly this
        // literal.
        binder().bindConstant().annotatedWith(Names.named("wechatkey")).to("WECHAT_APP_ID");

        bind(SharedPreferences.class).annotatedWith(Names.named("status")).toProvider(new SharedPreferencesProvider("status"));

        // The cast relies on getApplicationContext() returning the Application object, which holds
        // for any context inside a running Android app.
        install(new DefaultLocationModule((Application)context.getApplicationContext(), false, null, 30000L, 5000L, 10000L));
        install(new PayModule(context.getApplicationContext()));
        install(new HotelModule(context.getApplicationContext()));
    }

    /**
     * The providers below construct a new adapter on every get(); reuse comes only from the
     * ContextSingleton scope applied when binding. The ones taking a Context hold the module's
     * Context, not the Context of the activity being injected.
     */
    private static class SubwayAdapterProvider implements Provider<SubwayAdapter> {
        public SubwayAdapter get() {
            return new SubwayAdapter();
        }
    }

    /**
     * Declared with the raw Provider type, so get() returns Object; the binding in configure()
     * fixes the key's type, and get() returns a LandMarkSelectorAdapter.
     */
    private static class ViewPointAdapterProvider implements Provider {
        private Context context;
        ViewPointAdapterProvider(Context context) { this.context = context; }
        public Object get(){
            return new LandMarkSelectorAdapter(this.context);
        }
    }
    private static class AirportAndStationProvider implements Provider {
        private Context context;
        AirportAndStationProvider(Context context) { this.context = context; }
        public Object get(){
            return new TransportAdapter(this.context);
        }
    }
    private static class NearSelectorProvider implements Provider {
        private Context context;
        NearSelectorProvider(Context context) { this.context = context; }
        @Override
        public Object get() {
            return new NearAdapter(this.context);
        }
    }
    private static class HotAreaSelectorProvider implements Provider {
        private Context context;
        HotAreaSelectorProvider(Context context) { this.context = context; }
        @Override
        public Object get() {
            return new HotAreaAdapter(this.context);
        }
    }

    private static class AreaAdapterProvider implements Provider<AreaAdapter> {

        @Override
        public AreaAdapter get() {
            return new AreaAdapter();
        }
    }


    @Provides
    @Singleton
    LotteryDataSet lotteryDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Context context){
    	return new LotteryDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get(), context);
    }

    @Provides
    @Singleton
    AppointmentDataSet appointmentDataSet(HttpClient client, UserCenter userCenter){
        return new AppointmentDataSet(client, userCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    LoginDataSet loginService(HttpClient client, MessageCenter messageCenter, UserCenter userCenter) {
        return new LoginDataSet(client, messageCenter, AiHotelGsonProvider.getInstance().get(), userCenter);
    }

    @Provides
    @Singleton
    RegisterDataSet registerDataSet(HttpClient client, MessageCenter messageCenter, UserCenter userCenter){
        return new RegisterDataSet(client, AiHotelGsonProvider.getInstance().get(), messageCenter, userCenter);
    }

    @Provides
    @Singleton
    OrderCommentDataSet orderCommentDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, UserCenter userCenter){
        return new OrderCommentDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get(),  userCenter, "/feedback/order");
    }

    @Provides
    @Singleton
    CategoryDataSet categoryDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter) {
        return new CategoryDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    DistrictDataSet districtDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter) {
        return new DistrictDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    SchoolDataSet schoolDataSet(Context context, HttpClient client, DaoSession daoSession, MessageCenter messageCenter, HotelApiProvider apiProvider) {
        // apiProvider.get("group") is looked up once, when this singleton is first built, and is
        // not re-read on later injections.
        return new SchoolDataSet(context, client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get(), apiProvider.get("group"));
    }

    @Provides
    @Singleton
    DealFilterDataSet dealFilterDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter) {
        return new DealFilterDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    DealDataSet dealDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter) {
        return new DealDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    OrderDataSet orderDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter, Context context) {
        return new OrderDataSet(client, daoSession, messageCenter, AiHotelGsonProvider.getInstance().get(), context);
    }

    /**
     * The UserCenter parameter is the same singleton that backs AccountProvider, so payment and
     * account code see one user state.
     */
    @Provides
    @Singleton
    PayDataSet payDataSet(UserCenter accountProvider, HttpClient client, MessageCenter messageCenter) {
        return new PayDataSet(accountProvider, client, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    PhoneBinderDataSet phoneBinderDataSet(UserCenter accountProvider, HttpClient client, MessageCenter messageCenter) {
        return new PhoneBinderDataSet(accountProvider, client, messageCenter, AiHotelGsonProvider.getInstance().get());
    }

    /**
     * BlobDataSet is the only data set here built without a Gson instance.
     */
    @Provides
    @Singleton
    BlobDataSet blobDataSet(HttpClient client, DaoSession daoSession, MessageCenter messageCenter){
        return new BlobDataSet(client, daoSession, messageCenter);
    }

    @Provides
    Adverter adverter(Context context, HttpClient client, final ImagePool imagePool) {
        return new Adverter(context, client, new AdImageDownloader() {
            @Override
            public void downloadAndAttach(ImageView imageView, String imgUrl) {
                imageView.setImageDrawable(imagePool.getDrawable(imgUrl, imageView));

            }
        }, "http://api.mobile.hotelapp.example/advert");
    }

    @Provides
    @Singleton
    CaptchaRequest captchaRequest(HttpClient client) {
        // Singleton, so one CaptchaRequest bound to the fixed captcha address serves every caller.
        return new CaptchaRequest(client, "http://www.hotelapp.example/account/appcaptcha");
    }

    /**
     * Unscoped, so getInstance runs on every injection with the app's data SharedPreferences;
     * whether callers share an instance is decided by OrderRequestStore.
     */
    @Provides
    OrderRequestStore orderRequestStore(Context context) {
        return OrderRequestStore.getInstance(SharedPreferencesUtils.getDataSharedPreferences(context));
    }

}
