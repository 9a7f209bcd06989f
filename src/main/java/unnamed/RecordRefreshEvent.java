package unnamed;

/**
 * 录音列表需要刷新
 */
public final class RecordRefreshEvent {
}
