// Stand-in of the ripple library's listener, which no registry here serves.
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
