/*
 * Throws an HttpResponseException for a response whose status is outside 200–399. Its message is
 * the body read as text when the entity has a content type and the text is non-empty; otherwise it
 * is the status line's reason phrase. The body stream goes to IOUtils.close in a finally block, so
 * that call runs even though every branch inside the try throws.
 */
package unnamed;

import android.text.TextUtils;

import com.sankuai.common.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HttpContext;

import roboguice.util.Strings;

@SuppressWarnings("deprecation")
public final class ErrorResponseInterceptor implements HttpResponseInterceptor {
   public final void process(HttpResponse response, HttpContext context) throws IOException {
      HttpEntity content = response.getEntity();
      StatusLine status = response.getStatusLine();
      int statusCode = status.getStatusCode();
      // Redirects such as 302 count as success and pass through, while 404 or 500 throw.
      boolean isSuccess = (200 <= statusCode && statusCode < 400);
      if (!isSuccess) {
         if (content != null && content.getContentType() != null) {
            InputStream contentStream = null;
            try {
               contentStream = response.getEntity().getContent();
               String responseStr = Strings.toString(contentStream);
               if (!TextUtils.isEmpty(responseStr)) {
                  throw new HttpResponseException(statusCode, responseStr);
               } else {
                  throw new HttpResponseException(statusCode, Strings.toString(status.getReasonPhrase()));
               }
            } finally {
               IOUtils.close(contentStream);
            }

         } else {
            throw new HttpResponseException(statusCode, Strings.toString(status.getReasonPhrase()));
         }
      }
   }
}
