package com.prirenia.gson;

import com.google.gson.GsonBuilder;
import com.prirenia.gson.annotations.c;

/**
 * Stand-in for the repackaged JSON library: hands on to com.google.gson, naming each field by its
 * {@code @c(a = ..)} key.
 */
public class Gson {
    private final com.google.gson.Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(f -> f.getAnnotation(c.class) != null ? f.getAnnotation(c.class).a() : f.getName())
            .create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
