package com.ralrovex.goldenapp.Shared;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * Vertical space applied below each item in a RecyclerView, in px.
     */
    private final int verticalSpaceMargin;

    public int getVerticalSpaceMargin() {
        return verticalSpaceMargin;
    }

    /**
     * Constructor for VerticalSpaceItemDecorator.
     *
     * @param verticalSpaceMargin Vertical space between each item
     */
    public VerticalSpaceItemDecorator(int verticalSpaceMargin) {
        this.verticalSpaceMargin = verticalSpaceMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpaceMargin;
    }
}
