package com.prirenia.util.network;

import com.prirenia.api.DesCipher;
import com.prirenia.api.RestApiTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
    /**
     * Posts json in the same envelope as RestApiTask and blocks for the reply body; "" on failure.
     */
    public static String post(String json, String url) {
        try {
            // The timestamp is added before encryption, so it travels inside the ciphertext.
            String encrypted = DesCipher.encrypt(RestApiTask.appendTimestamp(json), RestApiTask.keyOne, RestApiTask.keyTwo, RestApiTask.keyThree);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // The encrypted text is sent wrapped as {'s':'...'}, with single quotes.
                out.write(("{'s':'" + encrypted + "'}").getBytes("UTF-8"));
            }
            // Any status other than 200 yields "", as any exception does, so a caller cannot tell
            // a failure from an empty reply.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? RestApiTask.readStream(connection.getInputStream()) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
