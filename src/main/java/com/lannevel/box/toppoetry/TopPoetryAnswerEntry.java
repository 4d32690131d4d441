/*
 * Mutable record for one selectable character: its text, its index in the chip list and whether it
 * is shown. A new instance starts as null, 0 and false, so a chip stays hidden until
 * setVisible(true). Its state changes only through the setters.
 */
package com.lannevel.box.toppoetry;

/** One character chip; cPosition is its place in the chip list. */
public class TopPoetryAnswerEntry {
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
