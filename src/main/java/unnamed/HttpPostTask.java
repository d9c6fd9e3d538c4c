/*
 * Builds POST requests to the task's URL as given, sending the parameters as a UTF-8 form-encoded
 * body rather than in the query string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostTask<T> extends HttpTask<T>
{
    @Override
    protected HttpUriRequest createRequest() throws URISyntaxException, UnsupportedEncodingException
    {
        String url = this.url;
        URI uri = new URI(url);
        HttpUriRequest result = new HttpPost(uri);
        result.addHeader("Accept-Charset", "utf-8");
        result.addHeader("Accept-Encoding", "gzip");
        HttpEntityEnclosingRequestBase re = (HttpEntityEnclosingRequestBase) result;
        List<NameValuePair> param;
        if (params != null)
        {
            param = new ArrayList<NameValuePair>(params.length);
            // Each pass takes a name and the value after it. {"a","1","b","2"} gives a=1 and b=2.
            // A trailing unpaired name, as in {"a","1","c"}, is dropped because the loop stops at
            // length - 1.
            for (int i = 0 ; i < params.length - 1 ; i ++)
            {
                param.add(new BasicNameValuePair(params[i], params[++i]));
            }
        }
        else
        {
            // Null params still send an empty form body.
            param = new ArrayList<NameValuePair>();
        }
        re.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
        return result;
    }
}
