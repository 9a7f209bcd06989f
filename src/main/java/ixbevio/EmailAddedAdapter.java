/*
 * Binds each email share recipient in two passes. First the source type picks a layout: type 2
 * uses one combined email-and-name line, and type 1 uses separate department and email lines. Then
 * the flag decides between the delete control and a status icon. Email text is red when marked
 * unusable and blue otherwise. Flag 3 starts an endless spinning icon and returns early, while
 * flags 0 to 2 clear any animation a recycled row still carries.
 */
package ixbevio;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;

public final class EmailAddedAdapter extends AstItemAdapter {

    public EmailAddedAdapter() {
        super(R.layout.item_email_added, null);
    }

    @Override
    public final void convert(final BaseViewHolder helper, Object item) {
        ShareWithEmail.SharewithDto sharewithDto = (ShareWithEmail.SharewithDto) item;
        TextView emailErrorTextView = helper.getView(R.id.tv_email_name_error);
        TextView cropNameTextView = helper.getView(R.id.tv_crop_name);
        TextView emailNameTextView = helper.getView(R.id.tv_email_name);
        TextView deleteTextView = helper.getView(R.id.tv_delete);
        ImageView editStatusImageView = helper.getView(R.id.iv_state);

        //设置监听器
        helper.addOnClickListener(R.id.tv_delete);

        if (sharewithDto.isEmailCanUse){//可以用
            emailNameTextView.setTextColor(ContextCompat.getColor(context, R.color.color_blue_7FFF));
        }else{//不可用
            emailNameTextView.setTextColor(Color.parseColor("#F63434"));
        }

        // Other source types leave the visibility from the row's previous binding untouched and
        // set no email text.
        switch (sharewithDto.emailSourceType ){
            case 2:
                //不显示部门名称了
                cropNameTextView.setVisibility(View.GONE);
                emailNameTextView.setVisibility(View.GONE);
                deleteTextView.setVisibility(View.VISIBLE);
                emailErrorTextView.setVisibility(View.VISIBLE);
                editStatusImageView.setVisibility(View.GONE);
                // Produces email<name>, with the user name in angle brackets.
                emailErrorTextView.setText(sharewithDto.getEmail() + "<" + sharewithDto.getUserName() + ">");
                break;
            case 1:
                cropNameTextView.setVisibility(View.VISIBLE);
                emailNameTextView.setVisibility(View.VISIBLE);
                emailErrorTextView.setVisibility(View.GONE);
                editStatusImageView.setVisibility(View.GONE);
                deleteTextView.setVisibility(View.VISIBLE);

                emailNameTextView.setText(sharewithDto.getEmail() + "<" + sharewithDto.getUserName() + ">");
                cropNameTextView.setText(sharewithDto.getDeptName());

                break;
            default:
                break;
        }


        // This switch overrides the delete and status-icon visibility set above, so the flag wins
        // over source type for those two views.
        switch (sharewithDto.flag){
            case 0:
                deleteTextView.setVisibility(View.GONE);
                editStatusImageView.setVisibility(View.VISIBLE);
                editStatusImageView.setImageResource(R.mipmap.ast_email_error);
                break;
            case 1:
                deleteTextView.setVisibility(View.VISIBLE);
                editStatusImageView.setVisibility(View.GONE);
                break;
            case 2:
                deleteTextView.setVisibility(View.GONE);
                editStatusImageView.setVisibility(View.VISIBLE);
                editStatusImageView.setImageResource(R.mipmap.ast_email_ok);
                break;
            case 3:
                deleteTextView.setVisibility(View.GONE);
                editStatusImageView.setVisibility(View.VISIBLE);
                editStatusImageView.setImageResource(R.mipmap.ast_email_refresh);
                // Pivoting at half the view's own width and height spins the icon about its
                // center. It makes one full turn every 700 ms at constant speed.
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(700);
                animation.setFillAfter(true);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
                editStatusImageView.setAnimation(animation);
                //旋转动画保持播放，不清除
                return;
            default:
                // Unknown flags also return early, keeping any earlier animation and the
                // source-type visibility.
                return;
        }
         // Reached only for flags 0 to 2; it stops a spin left over from an earlier flag-3 item on
         // this holder.
         editStatusImageView.clearAnimation();


    }

}
