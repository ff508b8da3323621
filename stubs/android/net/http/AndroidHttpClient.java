// Stand-in for android.net.http.AndroidHttpClient, which Android 15 no longer ships: the members the
// app calls, handing each request on to httpclient's DefaultHttpClient.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AndroidHttpClient
{
    private final DefaultHttpClient client = new DefaultHttpClient();

    private AndroidHttpClient()
    {
    }

    public static AndroidHttpClient newInstance(String userAgent)
    {
        AndroidHttpClient result = new AndroidHttpClient();
        // Only the agent is set here; Android's own newInstance also sets timeouts and turns
        // redirects off.
        result.client.getParams().setParameter("http.useragent", userAgent);
        return result;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException
    {
        return client.execute(request);
    }

    public void close()
    {
        client.getConnectionManager().shutdown();
    }
}
