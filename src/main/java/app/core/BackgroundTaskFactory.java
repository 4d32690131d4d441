/*
 * Creates an unstarted thread with the given name; the caller must start it.
 */
package app.core;

/** Named worker threads. */
public class BackgroundTaskFactory {

    public static Thread createThread(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}
