package com.prirenia.api;

import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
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
 * Takes (body, url) strings. POST timestamps the body, wraps it in three DES layers and sends it.
 * A 200 reply is parsed into responseType with Gson, and anything else becomes an error result.
 */
public class RestApiTask<T> extends AsyncTask< String, Void, RestApiResult<T> > {
    private Class<T> responseType;
    protected String httpMethod;
    public static final String keyOne = new String(Base64.decode("OTgzMzY5NkE=",Base64.DEFAULT));
    public static final String keyTwo = new String(Base64.decode("M0RGQzRFRUE=",Base64.DEFAULT));
    public static final String keyThree = new String(Base64.decode("OUZDRjcxRTU=",Base64.DEFAULT));
    public RestApiTask(Class<T> responseType, String httpMethod) {
        // Accepts only GET or POST in any letter case, so executeRequest always builds a request.
        if (!("GET".equalsIgnoreCase(httpMethod) || "POST".equalsIgnoreCase(httpMethod))) {
            throw new IllegalArgumentException("Method name is invalid");
        }
        this.responseType = responseType;
        this.httpMethod = httpMethod;
    }

    protected RestApiResult<T> executeRequest(String... args) {
        HttpClient client = new DefaultHttpClient();
        HttpUriRequest request = null;
        try {
        	if ("GET".equalsIgnoreCase(httpMethod)) {
                request = new HttpGet(args[1]);
                LogUtil.debug("测试"+args[0]+","+args[1]);
            }
            else if ("POST".equalsIgnoreCase(httpMethod)) {
                String param = appendTimestamp(args[0]);
                LogUtil.debug("测试"+args[0]+","+args[1]);
                String encrypted = DesCipher.encrypt(param,keyOne,keyTwo,keyThree);
                String postData = "{'s':'" + encrypted + "'}";
                LogUtil.log("加密"+postData);
                StringEntity strEntity = new StringEntity(postData, HTTP.UTF_8);
                request = new HttpPost(args[1]);
                request.setHeader("Content-Type","application/json");
                ((HttpPost)request).setEntity(strEntity);
            }
            LogUtil.debug("接口："+request.getURI().toString());
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // Dates in the reply are parsed as yyyy-MM-dd'T'HH:mm:ss, with no zone.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                String got = readStream(entity.getContent());
                LogUtil.debug("GOT: "+got);

                T value = gson.fromJson(got, responseType);
                return new RestApiResult<T>(value);
            } else {
                String errmsg = readStream(response.getEntity().getContent());
                LogUtil.debug("GOT-Http_error: "+errmsg);

                return new RestApiResult<T>("HTTP请求错误：" + response.getStatusLine() + ":" +
                        errmsg, null);
            }
        } catch (Exception e) {
            LogUtil.error("GOT-Http_exception");

            LogUtil.error(new RestApiResult<T>("API访问错误：" + e.getLocalizedMessage(), e)+"");
           return new RestApiResult<T>("API访问错误：" + e.getLocalizedMessage(), e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Adds a 'ts' field just before the closing brace: "{'a':1}" becomes "{'a':1,'ts':'<time>'}",
     * and "{}" or "" becomes "{'ts':'<time>'}". Other input comes back only trimmed. The time has
     * milliseconds and a zone offset such as +0800.
     */
    public static String appendTimestamp(String json) {
        String result = json.trim();
        final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        if (result.endsWith("}")) {
            String head = result.substring(0, result.length() - 1).trim();
            result = head + (head.endsWith("{") ? "" : ",") + "'ts':'" + timestampFormat.format(new Date()) + "'}";
        } else if (result.isEmpty()) {
            result = "{'ts':'" + timestampFormat.format(new Date()) + "'}";
        }
        return result;
    }

    @Override
    protected RestApiResult<T> doInBackground(String... args) {
        // Runs in a background thread; performs the network request without blocking the UI thread.
        return executeRequest(args);
    }

    /**
     * Reads the whole stream as UTF-8 in 512-char chunks and closes the reader even when reading
     * fails.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[512];
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int read;
        try {
            do {
                read = reader.read(buffer);
                if (read > 0) {
                    sb.append(buffer, 0, read);
                }
            } while (read > -1);
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
