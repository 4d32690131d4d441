/*
 * Wraps one gold amount, fixed at construction, so every subscriber reads the same value from
 * getGold.
 */
package com.lannevel.box.message;

/** Bus message: a reward of this much gold was received. */
public class ReceiveGoldMessage {

    private final int gold;

    public ReceiveGoldMessage(int gold) {
        this.gold = gold;
    }

    public int getGold() {
        return gold;
    }
}
