/*
 * Guice module that tells the injector how to build shared data objects: HTTP clients, a database
 * session, message and user centers, named shared preferences, and datasets for login,
 * registration, orders, lotteries, appointments and blobs. configure() holds plain bindings and
 * installs the service, pay and hotel modules, while the @Provides methods build objects whose
 * constructors need extra arguments such as a Gson instance, a base URL or a path. Most provided
 * objects are singletons, so every injection point shares one instance per injector.
 */
package com.sankuai.hotel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.meituan.adview.AdViewBuilder;
import com.sankuai.hotel.account.UserCenterProvider;
import com.sankuai.hotel.global.DaoSessionProvider;
import com.sankuai.meituan.model.AiHotelGsonProvider;
import com.sankuai.meituan.model.SharedPreferencesUtils;
import com.sankuai.meituan.model.account.CaptchaRequest;
import com.sankuai.meituan.model.account.LoginDataSet;
import com.sankuai.meituan.model.account.RegisterDataSet;
import com.sankuai.meituan.model.account.UserCenter;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.model.datarequest.order.OrderRequestStore;
import com.sankuai.meituan.model.dataset.BlobDataSet;
import com.sankuai.meituan.model.dataset.order.AppointmentDataSet;
import com.sankuai.meituan.model.dataset.order.LotteryDataSet;
import com.sankuai.meituan.model.dataset.order.OrderCommentDataSet;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.model.AccountProvider;
import com.sankuai.model.hotel.HotelModule;
import com.sankuai.pay.PayModule;

import org.apache.http.client.HttpClient;

import roboguice.inject.SharedPreferencesProvider;

import unnamed.AppHttpClientProvider;
import unnamed.HttpClientModule;
import unnamed.HttpClientProvider;
import unnamed.ImagePool;
import unnamed.ServiceModule;

public class DataModule extends AbstractModule
{
    /**
     * Context given at construction; configure uses its application context for the installed
     * modules.
     */
    private final Context context;

    public DataModule(Context context)
    {
        this.context = context;
    }

    @Provides
    AdViewBuilder adverter(Context paramContext, HttpClient paramHttpClient, ImagePool paramImagePool)
    {
        // Not a singleton, so each injection builds a new builder; the image pool is wrapped in an
        // ImageLoaderAdapter that also receives this module.
        return new AdViewBuilder(paramContext, paramHttpClient, new ImageLoaderAdapter(this, paramImagePool), "http://api.service.example/advert");
    }

    @Provides
    @Singleton
    AppointmentDataSet appointmentDataSet(HttpClient paramHttpClient, UserCenter paramUserCenter)
    {
        // Each dataset here takes its Gson from AiHotelGsonProvider directly rather than from the
        // injector.
        return new AppointmentDataSet(paramHttpClient, paramUserCenter, AiHotelGsonProvider.getInstance().get());
    }

    @Provides
    @Singleton
    BlobDataSet blobDataSet(HttpClient paramHttpClient, DaoSession paramDaoSession, MessageCenter paramMessageCenter)
    {
        return new BlobDataSet(paramHttpClient, paramDaoSession, paramMessageCenter);
    }

    @Provides
    @Singleton
    CaptchaRequest captchaRequest(HttpClient client)
    {
        return new CaptchaRequest(client, "http://www.service.example/account/appcaptcha");
    }

    @Override
    protected void configure()
    {
        // AccountProvider resolves to UserCenter and is created eagerly when the injector is
        // built, not on first use; UserCenter itself comes from UserCenterProvider below.
        bind(AccountProvider.class).to(UserCenter.class).asEagerSingleton();
        install(new HttpClientModule(""));
        // The unannotated HttpClient comes from AppHttpClientProvider and the one named "default"
        // from HttpClientProvider; each is a single instance per injector.
        bind(HttpClient.class).toProvider(AppHttpClientProvider.class).in(Singleton.class);
        bind(org.apache.http.client.HttpClient.class).annotatedWith(Names.named("default")).toProvider(HttpClientProvider.class).in(Singleton.class);
        bind(DaoSession.class).toProvider(DaoSessionProvider.class).in(Singleton.class);
        bind(MessageCenter.class).in(Singleton.class);
        bind(UserCenter.class).toProvider(UserCenterProvider.class).in(Singleton.class);
        // These SharedPreferences bindings differ only by name, so injection points must use
        // @Named with "filter", "update" or "status" to get the matching preferences.
        bind(SharedPreferences.class).annotatedWith(Names.named("filter")).toProvider(new SharedPreferencesProvider("filter"));
        bind(SharedPreferences.class).annotatedWith(Names.named("update")).toProvider(new SharedPreferencesProvider("update"));
        binder().bindConstant().annotatedWith(Names.named("wechatkey")).to("YOUR_WECHAT_APP_ID");
        bind(SharedPreferences.class).annotatedWith(Names.named("status")).toProvider(new SharedPreferencesProvider("status"));
        // The cast requires the application context to be an Application instance.
        Application application = (Application)context.getApplicationContext();
        install(new ServiceModule(application, false, null, 30000L, 5000L, 10000L));
        install(new PayModule(context.getApplicationContext()));
        install(new HotelModule(context.getApplicationContext()));

    }

    @Provides
    @Singleton
    LoginDataSet loginService(HttpClient client, MessageCenter messageCenter, UserCenter userCenter)
    {
        // Argument order differs between these constructors (Gson third for login, second for
        // register), so check each signature when editing.
        return new LoginDataSet(client, messageCenter, AiHotelGsonProvider.getInstance().get(), userCenter);
    }

    @Provides
    @Singleton
    LotteryDataSet lotteryDataSet(HttpClient paramHttpClient, DaoSession paramDaoSession, MessageCenter paramMessageCenter, Context paramContext)
    {
        return new LotteryDataSet(paramHttpClient, paramDaoSession, paramMessageCenter, AiHotelGsonProvider.getInstance().get(), paramContext);
    }

    @Provides
    @Singleton
    OrderCommentDataSet orderCommentDataSet(HttpClient paramHttpClient, DaoSession paramDaoSession, MessageCenter paramMessageCenter, UserCenter paramUserCenter)
    {
        return new OrderCommentDataSet(paramHttpClient, paramDaoSession, paramMessageCenter, AiHotelGsonProvider.getInstance().get(), paramUserCenter, "/feedback/order");
    }

    @Provides
    OrderRequestStore orderRequestStore(Context paramContext)
    {
        // Not marked singleton, so OrderRequestStore.getInstance is called on each injection with
        // the data preferences.
        return OrderRequestStore.getInstance(SharedPreferencesUtils.getDataSharedPreferences(paramContext));
    }

    @Provides
    @Singleton
    RegisterDataSet registerDataSet(HttpClient paramHttpClient, MessageCenter paramMessageCenter, UserCenter paramUserCenter)
    {
        return new RegisterDataSet(paramHttpClient, AiHotelGsonProvider.getInstance().get(), paramMessageCenter, paramUserCenter);
    }



}
