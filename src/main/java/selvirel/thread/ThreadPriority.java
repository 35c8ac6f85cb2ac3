/*
 * Its only constant, IMMEDIATE, keys one pool in QTThreadFactory.
 */
package selvirel.thread;

public enum ThreadPriority {
    IMMEDIATE
}
