/*
 * Configuration-change listener that reapplies its dialog's window gravity, width and animation
 * through setWindow.
 */
package unnamed;

public final class WindowRefreshCallback implements ConfigChangeListener {
   public final BaseDialog dialog;
   public WindowRefreshCallback(BaseDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onConfigChanged() {
      dialog.setWindow();
   }
}
