/*
 * Adds a setPageTransformer overload that creates the transformer from its class through the
 * no-argument constructor and hands it to the pager's own setter.
 */
package com.evvevan.man.photo.suit.maker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose page transformer can be given by its class.
 */
public class ViewPagerExtend extends ViewPager {

    public ViewPagerExtend(Context context) {
        super(context);
    }

    public ViewPagerExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, Class<? extends PageTransformer> transformer)
            throws InstantiationException, IllegalAccessException {
        // Class.newInstance needs an accessible no-argument constructor. Otherwise its reflective
        // exceptions go to the caller.
        setPageTransformer(reverseDrawingOrder, transformer.newInstance());
    }
}
