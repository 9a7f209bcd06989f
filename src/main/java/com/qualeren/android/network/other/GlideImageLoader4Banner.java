/*
 * Adapts the banner widget's image loader to GlideUtils, so each slide loads with cookies and
 * shows the default news drawable as its placeholder or fallback.
 */
package com.qualeren.android.network.other;

import android.content.Context;
import android.widget.ImageView;

import com.qualeren.android.utils.GlideUtils;
import com.zalnonia.mobileplatform.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader4Banner extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns a null path into the text "null" instead of throwing.
        GlideUtils.loadWithCookie(context, String.valueOf(path),
                R.drawable.news_default, imageView);
    }

}
