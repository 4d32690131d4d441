package com.appbox.retrofithttp.utils;

/** Replacement for the maker's encryption switch: a flag the config sets; requests stay plain. */
public class EncryptUtil {

    public static boolean encrypt;
}
