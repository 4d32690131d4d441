/*
 * Carries one guide step number, fixed at construction and read straight from the public final
 * field.
 */
package com.lannevel.box.message;

/** Bus message: a step of the box's guide. */
public class BoxGuideMessage {

    public final int type;

    public BoxGuideMessage(int type) {
        this.type = type;
    }
}
