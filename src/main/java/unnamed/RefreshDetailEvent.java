package unnamed;

/**
 * 刷新导入音频详情
 */
public final class RefreshDetailEvent {
}
