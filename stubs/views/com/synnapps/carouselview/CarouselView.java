// Stand-in for com.synnapps:carouselview, which no registry here serves: one ImageView a page,
// side by side, each filled through the ImageListener. Only the members the app calls.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CarouselView extends LinearLayout {
    private ImageListener imageListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setPageCount(int pageCount) {
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            imageListener.setImageForPosition(i, imageView);
            addView(imageView);
        }
    }
}
