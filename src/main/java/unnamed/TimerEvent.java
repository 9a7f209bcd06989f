/*
 * obtain always returns a fresh instance, and set fills both fields together.
 */
package unnamed;

/**
 * 录音计时：state 0 录音中，1 暂停；elapsedSeconds 为已录秒数
 */
public final class TimerEvent {
    public int state;
    public long elapsedSeconds;

    public static TimerEvent obtain() {
        return new TimerEvent();
    }

    public void set(int state, long elapsedSeconds) {
        this.state = state;
        this.elapsedSeconds = elapsedSeconds;
    }
}
