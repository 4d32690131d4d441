/*
 * Wraps the ticker reply as one list of strings, null when absent.
 */
package com.jaldeto.fingerexpo.home.entity;

import java.util.List;

/**
 * main/scroll_list response: the lines of the withdrawal ticker.
 */
public class ScrollListData {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
