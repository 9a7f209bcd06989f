/*
 * Supplies the day-picker's rows from a list of DispatchDayInfo, inflating the shared year item
 * layout and writing the text into its tempValue view.
 */
package unnamed;

import android.content.Context;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.DispatchDayInfo;

import java.util.List;

/**
 * Day picker rows: "今天" for today, else "M月d日 周X".
 */
public final class DayWheelAdapter extends ItemTextAdapter {
    private final List<DispatchDayInfo> days;

    public DayWheelAdapter(Context context, List<DispatchDayInfo> days) {
        super(context, R.layout.item_date_pick_year);
        this.days = days;
        setTextResId(R.id.tempValue);
    }

    @Override
    public CharSequence getItemText(int position) {
        DispatchDayInfo day = days.get(position);
        // For month 3, day 5 and week text "周二", this builds "3月5日 周二", with getWeek's text used
        // as it is.
        return AppUtils.isToday(day) ? "今天" : day.getMonth() + "月" + day.getDay() + "日 " + day.getWeek();
    }

    @Override
    public int getCount() {
        // The list is held, not copied, so rows follow changes the caller makes to it.
        return days.size();
    }
}
