/*
 * Item type 1 is the value a multi-type adapter switches on. title starts empty, not null.
 */
package unnamed;

/** The month heading ("2023年3月") above the audio files of that month in the picker list. */
public final class MonthHeaderItem implements ListItem {
    public String title = "";

    @Override
    public int getItemType() {
        return 1;
    }
}
