package unnamed;

/**
 * 转写内容已提交，刷新
 */
public final class RefreshEvent {
}
