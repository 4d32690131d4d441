/*
 * Groups WordData cells into two separate lists, idiomsList and emptyWordDataList. An emptyNum
 * count and an isHasRed flag are kept alongside them.
 */
package com.jaldeto.fingerexpo.home.goanswer.entity;

import java.io.Serializable;
import java.util.List;

public class WordsData implements Serializable {
    public boolean isHasRed() {
        return isHasRed;
    }

    public void setHasRed(boolean hasRed) {
        isHasRed = hasRed;
    }

    private boolean isHasRed;
    public List<WordData> getEmptyWordDataList() {
        return emptyWordDataList;
    }

    public void setEmptyWordDataList(List<WordData> emptyWordDataList) {
        this.emptyWordDataList = emptyWordDataList;
    }

    private List<WordData> emptyWordDataList;
    public int getEmptyNum() {
        return emptyNum;
    }

    public void setEmptyNum(int emptyNum) {
        this.emptyNum = emptyNum;
    }

    /**
     * emptyNum is not computed from emptyWordDataList, so a caller that changes the list must
     * update the count itself.
     */
    private int emptyNum;

    public List<WordData> getIdiomsList() {
        return idiomsList;
    }

    public void setIdiomsList(List<WordData> idiomsList) {
        this.idiomsList = idiomsList;
    }

    private List<WordData> idiomsList;

}
