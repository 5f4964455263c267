/*
 * States a process can be in: not started, continuous, paused, resumed or stopped.
 */
package model;

public enum ProcessState {
    NOT_STARTED,
    CONTINUOUS,
    PAUSE,
    RESUME,
    STOP
}
