/*
 * A base adapter that turns texts from getItemText into TextViews, either inflated from a layout
 * or built in code, and gives the selected row larger text. getDropDownView fills each row and
 * records each label view in labelViews. When the resource id is -1 it uses a plain TextView with
 * default styling. getView only creates a view for itemResourceId and sets no text. Selected and
 * unselected sizes are static, so every construction resets them for all instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class ItemTextAdapter extends ObserverRegistry {
    /**
     * These are static and shared by every adapter. The constructor overwrites them with 20 and
     * 16, so 14 and 12 hold only until the first adapter is built.
     */
    public static int selectedTextSize = 14;
    public static int unselectedTextSize = 12;
    public Context context;
    public int itemResId;
    public int itemResourceId;
    public ArrayList<View> labelViews;
    public LayoutInflater inflater;
    public int selectedIndex;
    /**
     * A packed ARGB colour that only configureTextView applies.
     */
    public int textColor = -15724528;
    /**
     * 0 means the item view itself is the TextView; any other value is the id of a TextView inside
     * the item.
     */
    public int textResId;
    public int textSize = 24;

    public ItemTextAdapter(Context context, int itemResId) {
        this.selectedIndex = 0;
        this.labelViews = new ArrayList<>();
        this.context = context;
        this.itemResId = itemResId;
        this.textResId = 0;
        this.selectedIndex = 0;
        selectedTextSize = 20;
        unselectedTextSize = 16;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * With id 0 the view is returned only if it is itself a TextView, otherwise null. A nonzero id
     * searches the view, and a match that is not a TextView becomes an IllegalStateException.
     */
    public static TextView findTextView(View view, int i) {
        try {
            if (i == 0 && (view instanceof TextView)) {
                return (TextView) view;
            }
            if (i != 0) {
                return (TextView) view.findViewById(i);
            }
            return null;
        } catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    @Override
    public final View getView(View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createItemView(this.itemResourceId, viewGroup);
        }
        // Only the code-built TextView for id -1 is styled; inflated layouts keep their own look.
        if (this.itemResourceId == -1 && (view instanceof TextView)) {
            configureTextView((TextView) view);
        }
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // Out-of-range positions return null, for example i = 5 when getCount() is 5.
        if (i < 0 || i >= getCount()) {
            return null;
        }
        if (view == null) {
            view = createItemView(this.itemResId, viewGroup);
        }
        TextView textView = findTextView(view, this.textResId);
        // Recycled rows return the same TextView, so the contains check keeps labelViews free of
        // duplicates; a null label is added only once.
        if (!this.labelViews.contains(textView)) {
            this.labelViews.add(textView);
        }
        if (textView != null) {
            CharSequence itemText = getItemText(i);
            if (itemText == null) {
                itemText = "";
            }
            textView.setText(itemText);
            // With selectedIndex 0 and the constructor's sizes, row 0 gets 20 sp and every other
            // row gets 16 sp.
            textView.setTextSize(i == this.selectedIndex ? (float) selectedTextSize : (float) unselectedTextSize);
            if (this.itemResId == -1) {
                // This overrides the size just set with textSize, 24 by default, so code-built
                // rows lose the selected and unselected difference.
                configureTextView(textView);
            }
        }
        return view;
    }

    /**
     * -1 builds a bare TextView, 0 returns null, and any other value is inflated as a layout
     * without being attached to the parent.
     */
    public final View createItemView(int i, ViewGroup viewGroup) {
        if (i != -1) {
            if (i != 0) {
                return this.inflater.inflate(i, viewGroup, false);
            }
            return null;
        }
        return new TextView(this.context);
    }

    public abstract CharSequence getItemText(int i);

    public final void configureTextView(TextView textView) {
        textView.setTextColor(this.textColor);
        textView.setGravity(17);
        textView.setTextSize((float) this.textSize);
        // Exactly one line, so long texts cannot make a row taller.
        textView.setLines(1);
        textView.setTypeface(Typeface.SANS_SERIF, 1);
    }

    public final void setTextResId(int i) {
        this.textResId = i;
    }
}
