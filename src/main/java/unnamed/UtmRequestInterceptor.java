/*
 * Appends tracking query parameters to wrapped outgoing requests. Values come from static
 * AppConfig fields, fixed strings and the injected CityStore, whose current city id fills ci, or
 * an empty string when no city is set. Uri.Builder appends after any query already present.
 */
package unnamed;

import android.net.Uri;

import com.google.inject.Inject;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.AppConfig;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public final class UtmRequestInterceptor implements HttpRequestInterceptor {
   private CityStore cityStore;

   @Inject
   public UtmRequestInterceptor(CityStore store) {
      this.cityStore = store;
   }

   public final void process(HttpRequest httpRequest, HttpContext httpContext) {
      // A request that is not a RequestWrapper, such as the CONNECT sent to a proxy for https,
      // carries no parameters.
      if (!(httpRequest instanceof RequestWrapper)) {
         return;
      }
      try {
         RequestWrapper requestWrapper = (RequestWrapper)httpRequest;
         // Parameters are added to the original request's URI, and the result then replaces the
         // wrapper's URI.
         String uri = requestWrapper.getOriginal().getRequestLine().getUri();
         // tracking parameters are skipped for excluded hosts and image files
         boolean addParams = false;
         if (!uri.contains(".meituan.net")
            && !uri.contains("data.mobile.meituan.com/collect.json")
            && !uri.contains("st.map.soso.com")) {
            // The extension runs from the last dot and is lowercased, so pic.JPG yields .jpg. A
            // uri with no dot leaves addParams false, and the inversion below turns that into
            // true.
            int pointIndex = uri.lastIndexOf(".");
            if (pointIndex >= 0) {
               String extension = uri.substring(pointIndex).toLowerCase();
               addParams = extension.equals(".webp")
                  || extension.equals(".jpg")
                  || extension.equals(".png")
                  || extension.equals(".gif");
            }
            // Inverts the image test, so image extensions end as false and everything else as
            // true. Excluded hosts never reach this line and stay false.
            addParams = !addParams;
         }

         if (addParams) {
            Uri.Builder builder = Uri.parse(uri).buildUpon();
            builder.appendQueryParameter("utm_source", AppConfig.sChannel);
            builder.appendQueryParameter("utm_medium", "android");
            builder.appendQueryParameter("utm_term", String.valueOf(AppConfig.sVersionCode));
            builder.appendQueryParameter("utm_content", AppConfig.sDeviceId);
            builder.appendQueryParameter("utm_campaign", "AhotelBhotel");
            builder.appendQueryParameter("ci", this.cityStore.getCity() == null ? "" : String.valueOf(this.cityStore.getCity().getId()));
            builder.appendQueryParameter("uuid", AppConfig.sUuid);
            // Converts the Android Uri back to java.net.URI. A URISyntaxException is only printed
            // and leaves the request unchanged.
            requestWrapper.setURI(new URI(builder.build().toString()));
         }
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }
   }
}
