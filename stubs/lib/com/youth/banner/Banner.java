package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.4 (com.youth.banner, not served by any registry): shows its images one at
 * a time, each loaded through the ImageLoader, turning to the next every delay time. A line at
 * the bottom shows the title (title styles 3-5) and the position as n/N (any style but 0),
 * aligned by the indicator gravity (5 left, 6 centre, 7 right). A tap reports the position.
 */
public class Banner extends FrameLayout {

    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    private final ViewAnimator mPages;
    private final TextView mLabel;
    private final List<Object> mImages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mStyle = 1;
    private int mDelayTime = 2000;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mPages.showNext();
            showPosition();
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new ViewAnimator(context);
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLabel = new TextView(context);
        // light text on a translucent dark strip, readable on any picture, padded clear of the edges
        mLabel.setTextColor(Color.WHITE);
        mLabel.setBackgroundColor(0x80000000);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        mLabel.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setIndicatorGravity(6);
    }

    public Banner setBannerStyle(int style) {
        mStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        mPages.setInAnimation(transformer.enter());
        mPages.setOutAnimation(transformer.exit());
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        int gravity = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        mLabel.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void update(List<?> imageUrls, List<String> titles) {
        mTitles.clear();
        mTitles.addAll(titles);
        mImages.clear();
        mImages.addAll(imageUrls);
        start();
    }

    public Banner start() {
        removeCallbacks(mTurn);
        mPages.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageLoader.displayImage(getContext(), mImages.get(i), view);
            final int position = i;
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            mPages.addView(view);
        }
        showPosition();
        if (mImages.size() > 1) {
            postDelayed(mTurn, mDelayTime);
        }
        return this;
    }

    private void showPosition() {
        int position = mPages.getDisplayedChild();
        StringBuilder text = new StringBuilder();
        if (mStyle >= 3 && position < mTitles.size()) {
            text.append(mTitles.get(position)).append("  ");
        }
        // Every style but 0 shows the position as n/N text; the library draws dots for styles 1, 4
        // and 5 and shows n/N only for 2 and 3.
        if (mStyle != 0 && !mImages.isEmpty()) {
            text.append(position + 1).append('/').append(mImages.size());
        }
        mLabel.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
