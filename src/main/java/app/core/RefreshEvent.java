/*
 * Carries an int type to EventBus subscribers. HomeActivity reloads home data and the title bar
 * whatever the type is.
 */
package app.core;

/** Bus event after a login (1) or a failed login (2). */
public class RefreshEvent {

    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
