package unnamed;

/**
 * 悬浮窗录音结束
 */
public final class StateFinishEvent {
}
