/*
 * Renders IdNameEntity entries as a path. Every entry before the last shows blue text and a
 * visible gray icon, and the last entry shows gray text with the icon hidden. The two colors are
 * held in Kotlin Lazy delegates, so ContextCompat.getColor runs on first bind rather than in the
 * constructor, and each color is then cached.
 */
package ixbevio;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.IdNameEntity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DeptNavigationAdapter extends AstItemAdapter {
    public final Lazy blueColor$delegate;
    public final Lazy grayColor$delegate;

    public DeptNavigationAdapter() {
        super(R.layout.dept_navigation_item);
        final class BlueColorSupplier extends Lambda<Integer> implements Function0<Integer> {
            BlueColorSupplier() {
                super(0);
            }

            @Override
            public Integer invoke() {
                return ContextCompat.getColor(mContext, R.color.color_blue_55A3FF);
            }
        }
        // LazyKt.lazy computes the value once on the first getValue and returns the cached Integer
        // afterwards.
        this.blueColor$delegate = LazyKt.lazy(new BlueColorSupplier());
        final class GrayColorSupplier extends Lambda<Integer> implements Function0<Integer> {
            GrayColorSupplier() {
                super(0);
            }

            @Override
            public Integer invoke() {
                return ContextCompat.getColor(mContext, R.color.color_gray_33);
            }
        }
        this.grayColor$delegate = LazyKt.lazy(new GrayColorSupplier());
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        IdNameEntity item = (IdNameEntity) o;
        // the last entry is the current department: gray text, no arrow
        boolean last = helper.getAdapterPosition() == getData().size() - 1;
        // The blue color is read straight from its delegate, and the gray color is read through
        // getGrayColor. With three entries, positions 0 and 1 get blue text with the icon, and
        // position 2 gets gray text without it.
        int color = last ? this.getGrayColor() : ((Number) this.blueColor$delegate.getValue()).intValue();
        helper.setTextColor(R.id.text_list_item, color).setText(R.id.text_list_item, item.getName())
                .setTextColor(R.id.text_list_icon, this.getGrayColor()).setVisible(R.id.text_list_icon, !last);
    }

    /**
     * Unwraps the lazily resolved Integer; the first call triggers the color lookup.
     */
    public final int getGrayColor() {
        return ((Number) this.grayColor$delegate.getValue()).intValue();
    }
}
