/*
 * Builds the Analyzer for a context: it takes the HTTP client from the RoboGuice injector, gathers
 * property interceptors for channel, city location, user, device token, session id and launch tag
 * into one list, adds a single report strategy, and registers the two objects that also react to
 * logged events. Each call builds new interceptors and a new, separate analyzer.
 */
package com.sankuai.hotel;

import android.content.Context;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.AnalyzerFactory;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.ReportStrategy;
import com.sankuai.hotel.global.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;

import roboguice.RoboGuice;

public final class MtAnalyzerFactory implements AnalyzerFactory {
    @Override
    public final Analyzer getAnalyzer(Context context) {
        // The HTTP client comes from the RoboGuice injector for this context, so it follows
        // whatever binding the app configured.
        HttpClient client = RoboGuice.getInjector(context).getInstance(HttpClient.class);
        AnalyseInterceptor channelInter =
                new ChannelInterceptor(AppEnvironment.channel, AppEnvironment.extraInfo);
        AnalyseInterceptor locationInter = new CityLocationInterceptor(context);
        AnalyseInterceptor userInfoInter = new UserInfoInterceptor(context);
        AnalyseInterceptor deviceInter = new DeviceTokenInterceptor(context);
        SessionIdInterceptor sessionIdInter = new SessionIdInterceptor();
        AnalyseEventListener analyseEventListener = new AnalyseEventListener(context);
        List<AnalyseInterceptor> interceptors = new ArrayList<AnalyseInterceptor>();
        interceptors.add(channelInter);
        interceptors.add(locationInter);
        interceptors.add(userInfoInter);
        interceptors.add(deviceInter);
        interceptors.add(sessionIdInter);
        // The same listener object serves as an interceptor here and as an event listener below,
        // so one instance handles both roles.
        interceptors.add(analyseEventListener);

        List<ReportStrategy> reportStrategy = new ArrayList<ReportStrategy>();
        reportStrategy.add(new ReportFilterStrategy(this, (byte) 0));

        Analyzer analyzer = new Analyzer(context, new GsonJsonSerializer(), client);
        analyzer.addInterceptors(interceptors);
        analyzer.addReportStrategies(reportStrategy);
        analyzer.registerEventListener(analyseEventListener);
        analyzer.registerEventListener(sessionIdInter);
        return analyzer;
    }
}
