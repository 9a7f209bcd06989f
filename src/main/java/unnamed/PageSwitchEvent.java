/*
 * Mutable event; position is 0, the first page, until it is set.
 */
package unnamed;

/**
 * 切换到转写页的第 position 页
 */
public final class PageSwitchEvent {
    public int position;
}
