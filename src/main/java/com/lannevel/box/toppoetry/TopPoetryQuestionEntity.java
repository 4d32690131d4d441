/*
 * Mutable state of one couplet cell: its text, whether it is shown, whether it can be edited, and
 * the cPosition of the chip placed in it. A fresh cell is null, hidden and not editable, with
 * cPosition 0. Because 0 is also the first index, cPosition alone cannot show whether a chip was
 * placed.
 */
package com.lannevel.box.toppoetry;

/** One cell of the couplet; cPosition is the chip that filled it. */
public class TopPoetryQuestionEntity {
    private String content;
    private boolean visible;
    private boolean edit;
    private int cPosition;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getcPosition() {
        return cPosition;
    }

    public void setcPosition(int cPosition) {
        this.cPosition = cPosition;
    }
}
