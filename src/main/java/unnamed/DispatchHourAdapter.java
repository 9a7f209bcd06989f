/*
 * Feeds a list of DispatchHourInfo entries to ItemTextAdapter, showing each entry's description in
 * the tempValue view of the item_date_pick_year layout. Count and text come straight from the
 * list, so it must not be null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchHourInfo;

import java.util.ArrayList;

public final class DispatchHourAdapter extends ItemTextAdapter {

    public ArrayList<DispatchHourInfo> mHourInfos;

    public DispatchHourAdapter(Context context, ArrayList<DispatchHourInfo> hourInfos) {
        super(context, R.layout.item_date_pick_year);
        mHourInfos = hourInfos;
        setTextResId(R.id.tempValue);
    }

    @Override
    public final CharSequence getItemText(int position) {
        // Positions come from getCount, so they stay within the list.
        return mHourInfos.get(position).getDesc();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public final int getCount() {
        return mHourInfos.size();
    }
}
