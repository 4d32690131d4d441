/*
 * Empty generic interface; BaseTask stores one in its listener field.
 */
package app.core;

public interface TaskListener<T> {

}
