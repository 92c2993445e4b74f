/*
 * Two data-free constants; subscribers compare the posted value to tell them apart.
 */
package valneria.config.event;

/** Posted on the event bus: the app came to the front, or came back after being idle. */
public enum LifeCycleEvent {
    START,
    RESUME_IDLE
}
