/*
 * Counts down retries. It only stores the delay, which callers read through getDuration.
 */
package com.cmic.promopush.bean;

/**
 * A number of retries, each after the same delay.
 */
public class RetryBean {
    private int times;
    private final long duration;

    /**
     * @param duration delay before each retry, in milliseconds
     */
    public RetryBean(int times, long duration) {
        this.times = times;
        this.duration = duration;
    }

    /**
     * Takes one retry; false when none is left.
     */
    public synchronized boolean useOne() {
        // Synchronized, so two threads can't both take the last retry; a zero or negative count
        // gives false.
        if (times <= 0) {
            return false;
        }
        times--;
        return true;
    }

    public long getDuration() {
        return duration;
    }
}
