/*
 * Wraps a list of WordsData groups together with a currentSelectPosition int, and both are only
 * stored and read back.
 */
package com.jaldeto.fingerexpo.home.goanswer.entity;

import java.io.Serializable;
import java.util.List;

public class WordsDataEntry implements Serializable {
    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public void setCurrentSelectPosition(int currentSelectPosition) {
        this.currentSelectPosition = currentSelectPosition;
    }

    /**
     * Defaults to 0 and is not checked against the size of wordsDataList, so a caller must bound
     * it before using it as an index.
     */
    private int currentSelectPosition;

    public List<WordsData> getWordsDataList() {
        return wordsDataList;
    }

    public void setWordsDataList(List<WordsData> wordsDataList) {
        this.wordsDataList = wordsDataList;
    }

    private List<WordsData> wordsDataList;

}
