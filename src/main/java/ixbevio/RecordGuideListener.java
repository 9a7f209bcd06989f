/*
 * Shows the record-button guide once the button has been laid out. On each global layout pass it
 * builds a GuideWindow. When the button has a height, it highlights the button's rectangle, shows
 * the window, marks "guide_7" as shown and unregisters itself.
 */
package ixbevio;

import android.graphics.RectF;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import unnamed.AppContext;
import unnamed.DisplayUtil;
import unnamed.GuideHelper;
import unnamed.GuideWindow;

public final class RecordGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final RealtimeTranscriptionFragment fragment;

    public RecordGuideListener(RealtimeTranscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // A new GuideWindow is made on every pass, including passes where the button has no height
        // yet; if construction throws, guidePopup keeps its earlier value.
        try {
            fragment.guidePopup = new GuideWindow(RealtimeTranscriptionFragment.getGuideContext(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A height of zero means the button is not laid out yet; the listener stays registered and
        // tries again on the next pass.
        if (fragment.recordButton.getHeight() > 0) {
            if (fragment.guidePopup != null) {
                int[] location = new int[2];
                fragment.recordButton.getLocationOnScreen(location);
                float x = location[0];
                float y = location[1];
                float x2 = location[0] + fragment.recordButton.getWidth();
                float y2 = location[1] + fragment.recordButton.getHeight();
                GuideWindow guidePopup = fragment.guidePopup;

                RectF rectF = new RectF(x, y, x2, y2);

                // highlightRect and the mask entry share this one RectF, so the shifts below apply
                // to both.
                guidePopup.highlightRect = rectF;
                // 减去状态栏高度
                rectF.top -= (float) DisplayUtil.getStatusBarHeight(AppContext.get());
                rectF.bottom -= (float) DisplayUtil.getStatusBarHeight(AppContext.get());
                //向四周扩大十个像素
                rectF.left -= 10.0F;
                rectF.top -= 10.0F;
                rectF.right += 10.0F;
                rectF.bottom += 10.0F;
                guidePopup.maskLayout.highlightRects.add(rectF);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guidePopup.maskLayout.addView(guidePopup.guideView, layoutParams);
                fragment.guidePopup.showAsDropDown(fragment.getActivity().getWindow().getDecorView());

                GuideHelper.markGuideShown("guide_7");
                // Removal happens only on this path, so the guide shows once per registration.
                fragment.recordButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
