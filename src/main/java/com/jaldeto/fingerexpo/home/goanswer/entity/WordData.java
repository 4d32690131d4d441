/*
 * Keeps the state of one cell: its word, posx and posy coordinates, a position, an answer
 * position, a clicked wrong-answer id, the word chosen for it and several independent flags. Each
 * setter writes one field and each getter reads it back. No method changes two fields, so
 * combinations such as red and right at once are left to the caller.
 */
package com.jaldeto.fingerexpo.home.goanswer.entity;

import java.io.Serializable;

/**
 * Booleans default to false, ints to 0, and word and selectWord to null until set. A fresh cell
 * therefore reads as not empty, not red and at position 0.
 */
public class WordData implements Serializable {
    public boolean isRedTemp() {
        return redTemp;
    }

    public void setRedTemp(boolean redTemp) {
        this.redTemp = redTemp;
    }

    //是否是临时变红色
    private boolean redTemp;
    public int getAnswerPosition() {
        return answerPosition;
    }

    public void setAnswerPosition(int answerPosition) {
        this.answerPosition = answerPosition;
    }

    private int answerPosition;
    public boolean isHasRed() {
        return isHasRed;
    }

    public int getClickWrongAnswerId() {
        return clickWrongAnswerId;
    }

    public void setClickWrongAnswerId(int clickWrongAnswerId) {
        this.clickWrongAnswerId = clickWrongAnswerId;
    }

    private  int clickWrongAnswerId;
    /**
     * Writes isHasRed, which is separate from isRed and redTemp, so setting one leaves the other
     * two as they were.
     */
    public void setHasRed(boolean hasRed) {
        isHasRed = hasRed;
    }

    private boolean isHasRed;
    private boolean isGree;

    public boolean isGree() {
        return isGree;
    }

    public void setGree(boolean gree) {
        isGree = gree;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;
    private int posx;
    private int posy;
    private String word;
    private boolean isEmpty;

    public int getPosx() {
        return posx;
    }

    public void setPosx(int posx) {
        this.posx = posx;
    }

    public int getPosy() {
        return posy;
    }

    public void setPosy(int posy) {
        this.posy = posy;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * isEmpty() and setEmpty follow boolean bean naming, dropping the is prefix of the field
     * isEmpty.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isRed() {
        return isRed;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    private boolean isRed;

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    private boolean isRight;

    public String getSelectWord() {
        return selectWord;
    }

    public void setSelectWord(String selectWord) {
        this.selectWord = selectWord;
    }

    private String selectWord;

}
