package com.prirenia.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.prirenia.gson.annotations.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the repackaged JSON library: hands on to com.google.gson, naming each field by its
 * {@code @c(a = ..)} key, and reading dates as zone-less ISO text ("2014-05-06T12:34:56").
 */
public class Gson {
    private final com.google.gson.Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(f -> f.getAnnotation(c.class) != null ? f.getAnnotation(c.class).a() : f.getName())
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                try {
                    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(json.getAsString());
                } catch (ParseException e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
