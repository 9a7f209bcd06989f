package unnamed;

/**
 * 开始实时转写
 */
public final class StartRecordEvent {
}
