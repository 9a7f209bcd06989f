/*
 * Binds UserInfo2 entries into a list whose adapter position 0 is always drawn as a header row
 * with fixed column-title strings, whatever item sits there. Every later position shows the user's
 * name and a status label. convert maps item.status (1 to 6) to a state text color, an icon drawn
 * left of the name through setStateIcon, and a fixed label string. Both methods read mContext,
 * inherited from AstItemAdapter.
 */
package ixbevio;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

import unnamed.DisplayUtil;
import unnamed.UserInfo2;

public final class AstRecordNavigationAdapter extends AstItemAdapter {


    public AstRecordNavigationAdapter() {
        super(R.layout.item_ast_popup_navigation, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        // The cast runs before the position check, so even the header position must hold a
        // UserInfo2 (or null), although its fields are never read there.
        UserInfo2 item = (UserInfo2) o;
        // The circle marker is hidden on every row, header and data alike.
        helper.setVisible(R.id.view_circle, false);
        TextView tvUsername;
        String textStateStr;
        if (helper.getAdapterPosition() == 0) {
            // first row is the header
            helper.setBackgroundColor(R.id.fl_user, ContextCompat.getColor(mContext, R.color.color_F2F2F8))
                    .setBackgroundColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_F8F8FA))
                    .setText(R.id.tv_username, "\u6821\u5bf9\u4eba")
                    .setText(R.id.tv_state, "\u72b6\u6001")
                    .setTextColor(R.id.tv_username, ContextCompat.getColor(mContext, R.color.color_gray_33))
                    .setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_33))
                    .setBackgroundColor(R.id.item_view, ContextCompat.getColor(mContext, R.color.white));
        } else {
            tvUsername = (TextView) helper.getView(R.id.tv_username);
            // The selector background replaces the plain white background that the header branch
            // sets, in case a recycled header view is rebound as a data row.
            helper.getView(R.id.item_view).setBackgroundResource(R.drawable.selector_ast_record_navigation_item_bg);
            helper.setText(R.id.tv_username, item.userName);
            // Both texts are reset to the default gray before the switch, so only statuses 1, 2, 4
            // and 6 override tv_state with 68707F gray, and 3 and 5 with green.
            helper.setTextColor(R.id.tv_username, ContextCompat.getColor(mContext, R.color.color_gray_33));
            helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_33));
            // A status outside 1 to 6 falls through to the empty default, giving a blank state
            // label and no new icon.
            textStateStr = "";
            // Statuses 3 and 5 share the green color and the committed icon, and 2 and 6 share the
            // "ing" icon. For example, status 5 gives green text, the committed icon and its own
            // label.
            switch (item.status) {
                case 1:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_68707F));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_read_icon);
                    textStateStr = "\u672a\u8bfb";
                    break;
                case 2:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_68707F));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_ing_icon);
                    textStateStr = "\u8fdb\u884c\u4e2d";
                    break;
                case 3:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_green_4EAE63));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_commited_icon);
                    textStateStr = "\u5df2\u63d0\u4ea4";
                    break;
                case 4:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_68707F));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_finished_icon);
                    textStateStr = "\u5df2\u5b8c\u6210";
                    break;
                case 5:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_green_4EAE63));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_commited_icon);
                    textStateStr = "\u5df2\u91cd\u65b0\u63d0\u4ea4";
                    break;
                case 6:
                    helper.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_gray_68707F));
                    setStateIcon(tvUsername, R.drawable.ast_record_navigation_ing_icon);
                    textStateStr = "\u91cd\u65b0\u6821\u5bf9\u4e2d";
                    break;
                default:
            }
            helper.setText(R.id.tv_state, textStateStr);
        }
    }


    /**
     * Loads the drawable from the adapter's context and places it at the left of the text view
     * with a fixed size and gap.
     */
    public final void setStateIcon(TextView textView, int id) {
        Drawable drawable = mContext.getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 16dp
        // square; without them the icon would have empty bounds and not show.
        drawable.setBounds(0, 0, (int) DisplayUtil.dpToPx(16.0F), (int) DisplayUtil.dpToPx(16.0F));
        textView.setCompoundDrawables(drawable, null, null, null);
        // The 6dp padding separates the icon from the user name.
        textView.setCompoundDrawablePadding((int) DisplayUtil.dpToPx(6.0F));
    }
}
