/*
 * Stand-in for FloatWindow (com.github.yhaolpz, not served by any registry): a view floating over other apps.
 */
package unnamed;

import android.view.View;

public interface FloatWindow {
    void show();

    void hide();

    void dismiss();

    boolean isShowing();

    int getX();

    int getY();

    void updateX(int x);

    void updateY(int y);

    View getView();
}
