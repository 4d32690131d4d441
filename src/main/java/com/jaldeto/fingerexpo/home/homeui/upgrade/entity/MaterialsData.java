/*
 * Serializable bean with getters and setters describing one selectable row shown by HouseAdapter,
 * PetAdapter and TreeAdapter.
 */
package com.jaldeto.fingerexpo.home.homeui.upgrade.entity;

import java.io.Serializable;

public class MaterialsData implements Serializable {
    private String level;
    private String pic;
    private   String lock_pic;
    /**
     * Drives the selected icon; the adapters' click handlers clear it on the old row and set it on
     * the clicked one.
     */
    private boolean isSelectd;
    /**
     * Chooses between getPic() and getLock_pic() and decides whether a click selects the row.
     */
    private boolean isUnLock;

    /**
     * Shown after "LV." and passed to OnItemSelectListener.
     */
    private int item_level;
    /**
     * Shown in locked rows' label and toast.
     */
    private int showLevel;

    public boolean isUnLock() {
        return isUnLock;
    }

    public void setUnLock(boolean unLock) {
        isUnLock = unLock;
    }

    public int getItem_level() {
        return item_level;
    }

    public void setItem_level(int item_level) {
        this.item_level = item_level;
    }

    public String getLock_pic() {
        return lock_pic;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setLock_pic(String lock_pic) {
        this.lock_pic = lock_pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isSelectd() {
        return isSelectd;
    }

    public void setSelectd(boolean selectd) {
        isSelectd = selectd;
    }
}
