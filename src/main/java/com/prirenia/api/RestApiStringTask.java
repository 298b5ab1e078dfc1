package com.prirenia.api;

import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * Same request flow as RestApiTask, but the value is the raw response body rather than a
 * Gson-parsed object.
 */
public class RestApiStringTask extends RestApiTask<String> {
    public RestApiStringTask(String httpMethod) {
        super(String.class, httpMethod);
    }

    @Override
    protected RestApiResult<String> executeRequest(String... args) {
        HttpClient client = new DefaultHttpClient();
        HttpUriRequest request = null;

        try {
            // args[1] is always the URL. args[0] is the JSON body and is read only for POST.
            if ("GET".equalsIgnoreCase(httpMethod)) {
                request = new HttpGet(args[1]);
            }
            else if ("POST".equalsIgnoreCase(httpMethod)) {
                String param = appendTimestamp(args[0]);
                String encrypted = DesCipher.encrypt(param,keyOne,keyTwo,keyThree);
                // The cipher text is sent inside a single-quoted JSON object under the key s.
                String postData = "{'s':'" + encrypted + "'}";
                StringEntity strEntity = new StringEntity(postData, HTTP.UTF_8);
                request = new HttpPost(args[1]);
                request.setHeader("Content-Type","application/json");
                ((HttpPost)request).setEntity(strEntity);

            }
            LogUtil.debug(request.getURI().toString());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String got = readStream(response.getEntity().getContent());
                LogUtil.debug("GOT: "+got);

                return new RestApiResult<>(got);
            } else {
                String errmsg = readStream(response.getEntity().getContent());
                return new RestApiResult<>(errmsg, "HTTP请求错误：" + response.getStatusLine(), null);
            }
        } catch (Exception e) {
            return new RestApiResult<>("API访问错误：" + e.getLocalizedMessage(), e);
        } finally {
            // A new client is made for each call, so its connections are shut down on every exit
            // path.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected RestApiResult<String> doInBackground(String... args) {
        return executeRequest(args);
    }
}
