/*
 * Callback that receives a WheelView and two ints, value and newValue, when the wheel changes.
 */
package unnamed;

import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView;

public interface WheelChangeListener {
    public void onWheelChanged(WheelView wheel, int value, int newValue);
}
