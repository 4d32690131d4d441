/*
 * Plain serializable holder for one day entry: an int day number, a day string, and locked,
 * selected and new flags, each with a getter and setter and no logic between them.
 */
package com.jaldeto.fingerexpo.home.newwelfare.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written out with Java object serialization; every
 * field is a primitive or a String.
 */
public class DayItemData  implements Serializable {
    private int dayNum;
    private boolean isLocked;
    private String day;
    private boolean isSelect;
    private boolean isNew;

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * The setters for the boolean fields drop the "is" prefix (setLocked, setSelect, setNew),
     * following the JavaBean pattern for boolean properties whose getters start with "is".
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
