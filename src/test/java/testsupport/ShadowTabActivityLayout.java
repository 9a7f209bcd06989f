/*
 * Shadows TabActivity so that getTabHost calls the real framework method through a reflector, and
 * so returns the TabHost taken from the activity's own layout.
 */
package testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Robolectric's TabActivity shadow answers getTabHost() with a TabHost of its own; this one gives the layout's. */
@Implements(TabActivity.class)
public class ShadowTabActivityLayout extends ShadowActivityGroup {
    @RealObject
    private TabActivity realActivity;

    @Implementation
    protected TabHost getTabHost() {
        return reflector(TabActivityReflector.class, realActivity).getTabHost();
    }

    @ForType(TabActivity.class)
    interface TabActivityReflector {
        @Direct
        TabHost getTabHost();
    }
}
