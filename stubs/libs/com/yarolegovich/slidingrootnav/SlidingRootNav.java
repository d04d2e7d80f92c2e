// Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav, not served here):
// the members the app calls.
package com.yarolegovich.slidingrootnav;

/** A side menu laid under the activity's content, which slides aside to show it. */
public interface SlidingRootNav {
    void closeMenu();

    boolean isMenuOpened();

    boolean isMenuClosed();

    void openMenu();
}
