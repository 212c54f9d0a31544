// Stand-in of the ripple library's RippleView, which no registry here serves: it draws no ripple,
// and tells its listener that the ripple ended once rv_rippleDuration has passed after a touch ends.
package com.andexert.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {
    private final int rippleDuration;
    private RippleAnimationListener rippleAnimationListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        rippleDuration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, 400);
        a.recycle();
    }

    public void setRippleAnimationListener(RippleAnimationListener rippleAnimationListener) {
        this.rippleAnimationListener = rippleAnimationListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library calls onRippleAnimationEnd when its drawn ripple animation finishes. This
        // stub calls it after any touch that ends, once the delay has passed.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && rippleAnimationListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    rippleAnimationListener.onRippleAnimationEnd();
                }
            }, rippleDuration);
        }
        return true;
    }
}
