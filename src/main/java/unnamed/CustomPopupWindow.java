/*
 * A final PopupWindow subclass that adds no fields or behaviour.
 */
package unnamed;

import android.widget.PopupWindow;

public final class CustomPopupWindow extends PopupWindow {}
