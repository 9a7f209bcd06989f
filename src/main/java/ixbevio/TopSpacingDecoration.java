package ixbevio;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.DisplayUtil;

/**
 * Adds a 25dp top offset to every item from adapter position 3 on.
 */
public final class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both arguments are ignored; the offset is always 25dp.
     */
    public TopSpacingDecoration(int height, Context context) {
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Positions 0 to 2 get no offset. NO_POSITION (-1) for a detached view also gets 0.
        outRect.top = parent.getChildAdapterPosition(view) >= 3 ? (int) DisplayUtil.dpToPx(25.0F) : 0;
    }

}
