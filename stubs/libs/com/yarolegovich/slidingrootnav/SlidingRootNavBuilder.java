// Stand-in for the SlidingRootNav library (com.yarolegovich:sliding-root-nav, not served here):
// the builder members the app calls. inject() puts the menu layout under the activity's content;
// opening slides the content aside and shows the menu, closing brings the content back.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private final List<DragListener> dragListeners = new ArrayList<>();
    private Toolbar toolbar;
    private boolean menuOpened;
    private int menuLayout;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layout) {
        this.menuLayout = layout;
        return this;
    }

    public SlidingRootNavBuilder addDragListener(DragListener listener) {
        dragListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);
        FrameLayout layout = new FrameLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, layout, false);
        layout.addView(menu);
        layout.addView(root);
        content.addView(layout);
        Nav nav = new Nav(menu, root);
        // Only sets an icon when none is present and attaches no click handler, so unlike the
        // library's toggle this toolbar button opens nothing.
        if (toolbar != null && toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        nav.move(menuOpened);
        return nav;
    }

    private class Nav implements SlidingRootNav {
        private final View menu;
        private final View root;
        private boolean opened;

        Nav(View menu, View root) {
            this.menu = menu;
            this.root = root;
        }

        void move(boolean open) {
            // Jumps straight to the end state and reports only 0 or 1; the library animates, lets
            // the user drag and reports progress in between.
            opened = open;
            menu.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
            root.setTranslationX(open ? activity.getResources().getDisplayMetrics().widthPixels * 0.6f : 0f);
            for (DragListener listener : dragListeners) listener.onDrag(open ? 1f : 0f);
        }

        @Override
        public void closeMenu() {
            move(false);
        }

        @Override
        public boolean isMenuOpened() {
            return opened;
        }

        @Override
        public boolean isMenuClosed() {
            return !opened;
        }

        @Override
        public void openMenu() {
            move(true);
        }
    }
}
