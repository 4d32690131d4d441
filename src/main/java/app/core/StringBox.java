/*
 * Mutable holder for a single String value, null until set.
 */
package app.core;

public class StringBox {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
