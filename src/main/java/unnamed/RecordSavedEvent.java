package unnamed;

/**
 * 实时转写记录已保存
 */
public final class RecordSavedEvent {
}
