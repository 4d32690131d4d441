package com.appbox.retrofithttp;

import com.google.gson.Gson;

/** Replacement for the maker's shared Gson. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
