package unnamed;

/**
 * 本地音频导入成功
 */
public final class ImportSuccessEvent {
}
