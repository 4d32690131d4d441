/*
 * Single-method listener receiving a boolean; AppConfig keeps a synchronized list of them.
 */
package app.core;

public interface BoolCallback {
    void call(boolean b);
}
