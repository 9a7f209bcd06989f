/*
 * Shows a list of string choices with a cancel button, as a dialog fragment. SheetDialogBuilder
 * fills a DialogFragmentParams and a SheetDialogParams and stores both in the fragment's
 * arguments. onCreate reads them back, copies the list, listener and divider color into fields,
 * and applies the window-level settings. createView then inflates the list and the cancel button
 * from those fields, and SheetAdapter renders each item with corners rounded by its position.
 */
package com.garsadex.sdk.utils.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsadex.sangforsdk.R;

import java.util.ArrayList;
import java.util.List;

public class SheetDialog extends BaseDialogFragment {
    /**
     * Argument key for SheetDialogParams; the DialogFragmentParams use the literal key
     * Key.Dialog.Params, which must match between build() and loadParams().
     */
    private static final String PARAM_KEY = "Key.Sheet.Dialog.Params";
    private SheetDialogParams sheetParams;
    private DialogFragmentParams dialogParams;
    /**
     * Starts empty so the adapter has a list even when no arguments arrive; loadParams may replace
     * it with null when the params carry no items.
     */
    private List<String> items = new ArrayList<>();
    private ListView listView;
    private Button cancelButton;
    private AdapterView.OnItemClickListener itemClickListener;
    private int dividerColor;
    private SheetAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadParams(); // 加载传入的参数。
    }

    /**
     * 加载传入的参数。
     */
    private void loadParams() {
        Bundle arguments = getArguments();
        // Without arguments, every field keeps its default and no window setting is applied.
        if (arguments != null) {
            sheetParams = arguments.getParcelable(PARAM_KEY);
            dialogParams = arguments.getParcelable("Key.Dialog.Params");
            if (sheetParams != null) {
                // When the params were rebuilt from a Parcel, this listener is null because
                // writeToParcel does not store it.
                items = sheetParams.items;
                itemClickListener = sheetParams.itemClickListener;
                dividerColor = sheetParams.dividerColor;
            }
            if (dialogParams != null) {
                setGravity(dialogParams.gravity);
                setCanceledOnTouchOutside(dialogParams.canceledOnTouchOutside);
                setCanceledBack(dialogParams.cancelable);
                setWidth(dialogParams.width);
                setAnimations(dialogParams.animStyle);
                setDimEnabled(dialogParams.isDimEnabled);
                setBackgroundColor(dialogParams.backgroundColor);
                setRadius(dialogParams.radius);
                setAlpha(dialogParams.alpha);
            }
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.diaolg_sheet, container, false);
        listView = (ListView) view.findViewById(R.id.lv_dialog_sheet);
        cancelButton = (Button) view.findViewById(R.id.btn_dialog_sheet);
        adapter = new SheetAdapter(context, items);
        listView.setAdapter(adapter);
        // Only a positive int color is used; opaque ARGB values such as the default 0XFF000000
        // (-16777216 as an int) are negative and take the default branch.
        listView.setDivider(dividerColor > 0 ? new ColorDrawable(dividerColor) : new ColorDrawable(
                SheetDialogParams.COLOR_DIVIDER_DEFAULT));
        listView.setDividerHeight(1);
        // A null listener leaves list items without click handling.
        listView.setOnItemClickListener(itemClickListener);
        cancelButton.setText(R.string.cancel);
        cancelButton.setBackground(new RoundedStateDrawable(0xFFF8F8F8, 35, 35, 35, 35));
        // The cancel button only dismisses the underlying dialog; no item callback is fired.
        cancelButton.setOnClickListener(new SheetDialogDismissListener(SheetDialog.this));
        return view;
    }

    public static class SheetAdapter extends BaseAdapter{
        private Context context;
        private List<String> items;
        public SheetAdapter (Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list shows no rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Falls back to the Integer 0 when the list is null.
            return items != null ? items.get(i) : 0;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View resultView = view;
            // Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeated
            // findViewById lookups.
            if (resultView == null) {
                holder = new ViewHolder();
                resultView = LayoutInflater.from(context).inflate(R.layout.item_sheet_dialog, viewGroup, false);
                holder.textView = (TextView) resultView.findViewById(R.id.tv_sheet_item);
                holder.layout = (LinearLayout) resultView.findViewById(R.id.layout_sheet_dialog);
                resultView.setTag(holder);
            } else {
                holder = (ViewHolder) resultView.getTag();
            }
            LinearLayout layout = holder.layout;
            // Corners follow position so the list reads as one rounded block: a single item rounds
            // all four corners; with three items, row 0 rounds the top, row 2 the bottom and row 1
            // none. Row 0 is checked first, so the last-row branch is reached only in lists of two
            // or more.
            if (i == 0) {
                if (getCount() == 1) {
                    layout.setBackground(new RoundedStateDrawable(0xFFC6D4DD, 0xFF96ACC2, 35, 35, 35, 35));
                } else {
                    layout.setBackground(new RoundedStateDrawable(0xFFC6D4DD, 0xFF96ACC2, 35, 35, 0, 0));
                }
            } else if (i == getCount() - 1) {
                layout.setBackground(new RoundedStateDrawable(0xFFC6D4DD, 0xFF96ACC2, 0, 0, 35, 35));
            } else {
                layout.setBackground(new RoundedStateDrawable(0xFFC6D4DD, 0xFF96ACC2, 0, 0, 0, 0));
            }
            holder.textView.setText(items.get(i));
            return resultView;
        }

        public class ViewHolder {
            public LinearLayout layout;

            public TextView textView;
        }
    }

    /**
     * Setters write into the two params objects, which build() puts into a new arguments Bundle.
     */
    public static class SheetDialogBuilder {
        private SheetDialogParams sheetParams;
        private DialogFragmentParams dialogParams;

        public SheetDialogBuilder() {
            dialogParams = new DialogFragmentParams();
            sheetParams = new SheetDialogParams();
        }

        public SheetDialogBuilder setGravity2(int gravity) {
            dialogParams.gravity = gravity;
            return this;
        }

        public SheetDialogBuilder setCancelable(boolean cancelable) {
            dialogParams.cancelable = cancelable;
            return this;
        }
        public SheetDialogBuilder setAnimStyle(int styleID) {
            dialogParams.animStyle = styleID;
            return this;
        }

        public SheetDialogBuilder setCanceledOnTouchOutside2(boolean canceled) {
            dialogParams.canceledOnTouchOutside = canceled;
            return this;
        }

        public SheetDialogBuilder setBackgroundColor2(int color) {
            dialogParams.backgroundColor = color;
            return this;
        }

        /**
         * The listener is kept only on the in-memory params object and is not parceled.
         */
        public SheetDialogBuilder setItems(List<String> items, AdapterView.OnItemClickListener listener) {
            sheetParams.itemClickListener = listener;
            sheetParams.items = items;
            return this;
        }

        public SheetDialog build() {
            SheetDialog dialog = new SheetDialog();
            Bundle bundle = new Bundle();
            // This key must match the literal read in loadParams.
            bundle.putParcelable("Key.Dialog.Params", dialogParams);
            bundle.putParcelable(PARAM_KEY, sheetParams);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    /**
     * Carries the sheet's items and divider color through the fragment arguments.
     */
    public static class SheetDialogParams implements Parcelable {
        private static final int COLOR_DIVIDER_DEFAULT = 0XFF000000; // 默认分割线颜色 黑色
        private static final int ITEM_DEFAULT_HEIGHT = 150; // 默认item 高度
        public static final Creator<SheetDialogParams> CREATOR = new SheetDialogParamsCreator();

        public AdapterView.OnItemClickListener itemClickListener;
        public List<String> items;
        /**
         * 分割线的颜色
         */
        public int dividerColor = COLOR_DIVIDER_DEFAULT;
        public int itemHeight = ITEM_DEFAULT_HEIGHT;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes only itemHeight, dividerColor and items, in that order; the listener is left out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.itemHeight);
            dest.writeInt(this.dividerColor);
            dest.writeStringList(this.items);
        }

        public SheetDialogParams() {
        }

        /**
         * Reads must follow writeToParcel's order: itemHeight, dividerColor, then the items.
         */
        public SheetDialogParams(Parcel in) {
            this.itemHeight = in.readInt();
            this.dividerColor = in.readInt();
            this.items = in.createStringArrayList();
        }

    }
}
