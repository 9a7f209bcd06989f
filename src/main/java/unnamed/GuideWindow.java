/*
 * Popup guide window that inflates its guide layout, dismisses itself when the rounded mask is
 * tapped, and moves the guide view vertically relative to highlightRect after each layout pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evledex.asrsdk.R;

public final class GuideWindow extends GuidePopupWindow {
    
    public View guideView;
    /**
     * Must be set before the guide view is laid out with a nonzero height, because the layout
     * listener reads it.
     */
    public RectF highlightRect;

    public GuideWindow(Context context) {
        super(context);
    }

    @Override
    public final void setupViews() {
        guideView = LayoutInflater.from(context).inflate(R.layout.window_guide_7, null, false);
        maskLayout.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public final void onClick(View v) {
                dismissWindow();
            }
        });
        
        maskLayout.setRadius(DisplayUtil.dpToPxRounded(20.0f));
        
        guideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {   
                @Override
                public final void onGlobalLayout() {
                    
                    // Height stays zero until the view is measured, so positioning waits for a
                    // real size.
                    if (guideView.getHeight() > 0) {
                        
                        ViewGroup.MarginLayoutParams layoutParams = 
                            (ViewGroup.MarginLayoutParams) guideView.getLayoutParams();
                            
                        // Places the guide view's bottom edge at the vertical center of the
                        // highlight. Example: a highlight from 200 to 300 with a guide height of
                        // 150 gives 300 - 150 - 50 = 100, so the guide spans 100 to 250.
                        int marginTop = (int) (highlightRect.bottom - 
                                              guideView.getHeight() - 
                                              highlightRect.height() / 2.0f);

                        // The listener stays registered and fires after every layout; requesting
                        // layout only on a change stops an endless relayout loop.
                        if (layoutParams.topMargin != marginTop) {
                            layoutParams.topMargin = marginTop;
                            guideView.requestLayout();
                        }
                    }
                }
        });
    }
}
