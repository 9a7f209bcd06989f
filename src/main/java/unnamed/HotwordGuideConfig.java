/*
 * Abstract dialog base with a static check of whether to show the hotword guide; it reads a stored
 * flag and passes true as the fallback.
 */
package unnamed;

public abstract class HotwordGuideConfig extends BaseDialog {
    public static boolean shouldShowHotwordGuide() {
        Boolean result = (Boolean) PrefsUtils.get("should_show_hotword_guide", Boolean.TRUE);
        return result;
    }
    protected HotwordGuideConfig() {
        super(null);
    }
}
