// Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav, not served here).
package com.yarolegovich.slidingrootnav.callback;

/** Told how far the menu is open, from 0 (closed) to 1 (open). */
public interface DragListener {
    void onDrag(float progress);
}
