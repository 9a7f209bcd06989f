package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.R;

/**
 * 用于GifView的辅助类.
 *
 */
public final class GifViewHelper {

    /* Types of resources that can be used by the GifView */
    public static final List<String> resourceTypes = Arrays.asList(
            "raw",
            "drawable",
            "mipmap");

    /* Passes the loop count on to the drawable if it is a GIF drawable */
    public static void applyFrame(int frameIndex, Drawable drawable) {
        // Drawables other than GifDrawable are left unchanged.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(frameIndex);
        }
    }

    /* Returns the density scale between the screen and the assets density, may be used to correct asset sizes relative to the screen */
    public static float getDensityScale(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
        TypedValue value = new TypedValue();
        resources.getValue(resId, value, true);
        int resDensity = value.density;
        switch (resDensity) {
            // A resource with default density counts as 160 dpi.
            case TypedValue.DENSITY_DEFAULT:
                resDensity = DisplayMetrics.DENSITY_DEFAULT;
                break;
            case TypedValue.DENSITY_NONE:
                // DENSITY_NONE maps to 0, which makes the method return a scale of 1.
                resDensity = 0;
                break;
        }

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenDensity = metrics.densityDpi;

        // For example, a 160 dpi asset on a 320 dpi screen gives 2.0. An unknown density on either
        // side gives 1.
        return (resDensity <= 0 || screenDensity <= 0) ? 1f : (float) screenDensity / resDensity;
    }

    /* Loads the GIF attributes and applies the loop count to the current drawables */
    public static ImageResourceAttrs loadGifAttributes(@NonNull ImageView view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With no attributes, or in the layout editor, the defaults are returned: loopCount -1 and
        // both ids 0. Nothing is loaded.
        if (attrs == null || view.isInEditMode()) {
            return new ImageResourceAttrs();
        }

        // The constructor may already have set GIF drawables on the view, so the loop count below
        // reaches them.
        ImageResourceAttrs imageAttrs = new ImageResourceAttrs(view, attrs, defStyleAttr, defStyleRes);

        // -1 means the attribute was absent, so the drawables keep their own loop count.
        if (imageAttrs.loopCount >= 0) {
            applyFrame(imageAttrs.loopCount, view.getDrawable());
            applyFrame(imageAttrs.loopCount, view.getBackground());
        }

        return imageAttrs;
    }

    /* Generic GIF parameters wrapper */
    public static class GifViewAttrs {

        /* Loop count setting */
        public final int loopCount;
        /* freezesAnimation attribute */
        public boolean freezesAnimation;

        public GifViewAttrs(@NonNull View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            Context context = view.getContext();
            // The arrays must be recycled after reading. All values are read first, then recycle
            // is called.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, defStyleRes);

            freezesAnimation = arr.getBoolean(R.styleable.GifView_freezesAnimation, false);

            // Defaults to -1 when unset. Only a value of 0 or more is applied to the drawables.
            loopCount = arr.getInt(R.styleable.GifView_loopCount, -1);

            arr.recycle();
        }

        public GifViewAttrs() {
            freezesAnimation = false;
            loopCount = -1;
        }
    }

    /* Resource mapped attributes wrapper, which can be related both to src and background image attributes */
    public static class ImageResourceAttrs extends GifViewAttrs {
        /* Resource id if referencing a resource */
        public final int backgroundResId;
        /* Resource id if referencing a resource */
        public final int srcResId;

        public ImageResourceAttrs(@NonNull ImageView view, @NonNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(view, attrs, defStyleAttr, defStyleRes);

            srcResId = readResourceId(view, attrs, true);
            backgroundResId = readResourceId(view, attrs, false);
        }

        /* Reads only those attributes which are resources, first tries to open as GIF resource, if it can't be loaded as GIF, returns the resource id. */
        public static int readResourceId(@NonNull ImageView view, @NonNull AttributeSet attrs, boolean isSrcAttr) {
            // Reads the raw resource reference from the android namespace. It is 0 when the
            // attribute is absent or is not a resource.
            int attrResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", isSrcAttr ? "src" : "background", 0);
            if (attrResId > 0) {
                String typeName = view.getResources().getResourceTypeName(attrResId);
                if (resourceTypes.contains(typeName)) {
                    // The id is returned only when loading it as a GIF failed, so the caller can
                    // fall back to normal loading.
                    if (!setGifResource(view, isSrcAttr, attrResId)) {
                        return attrResId;
                    }
                }
            }
            // 0 covers three cases: no resource, a type outside resourceTypes, or a GIF already
            // set on the view.
            return 0;
        }

        /* A default constructor to make sure the attr variables are correctly initialized */
        public ImageResourceAttrs() {
            super();
            srcResId = 0;
            backgroundResId = 0;
        }
    }

    /* Sets the proper GIF drawable image */
    public static boolean setGifResource(@NonNull ImageView view, boolean isSrcAttr, int resId) {
        boolean result;
        Resources resources = view.getResources();
        if (resources != null) {
            try {
                String resName = resources.getResourceTypeName(resId);
                //Skip loading the resource if it's not in the allowed resource types
                if (!resourceTypes.contains(resName)) {
                    return false;
                }
                Drawable drawable = new GifDrawable(resources, resId);
                if (isSrcAttr) {
                    view.setImageDrawable(drawable);
                } else {
                    view.setBackground(drawable);
                }
                result = true;
            } catch (Resources.NotFoundException | IOException e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /* Sets the proper GIF drawable from the given uri */
    public static boolean setImageUri(@NonNull ImageView view, Uri uri) {
        boolean result;
        if (uri != null) {
            try {
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                result = true;
            } catch (IOException e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

}
