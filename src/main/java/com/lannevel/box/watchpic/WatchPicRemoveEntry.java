/*
 * Mutable record for one candidate character that starts as null, at 0 and hidden. Each field
 * changes only through its setter, and nothing checks that cPosition lies within the pool.
 */
package com.lannevel.box.watchpic;

/**
 * 候选字：内容、在字池中的位置、是否可见
 */
public class WatchPicRemoveEntry {
    private String content;
    private int cPosition;
    private boolean visible;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getcPosition() {
        return cPosition;
    }

    public void setcPosition(int cPosition) {
        this.cPosition = cPosition;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
