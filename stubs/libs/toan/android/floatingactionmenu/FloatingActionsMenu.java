// Stand-in for FloatingActionsMenu (toan.android.floatingactionmenu, a fork of
// android-floating-action-button with setIcon), not served here: a main button with an icon that
// expands/collapses the action buttons laid out in it, telling a listener of each change.
package toan.android.floatingactionmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private final ImageButton mainButton;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    /**
     * Unlike the library, this stub reads no menu styling attributes from attrs.
     */
    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainButton = new ImageButton(context);
        mainButton.setOnClickListener(v -> toggle());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mainButton, 0);
        showActions(false);
    }

    public void setIcon(Drawable icon) {
        mainButton.setImageDrawable(icon);
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    public void expand() {
        if (expanded) return;
        expanded = true;
        showActions(true);
        if (listener != null) listener.onMenuExpanded();
    }

    public void collapse() {
        if (!expanded) return;
        expanded = false;
        showActions(false);
        if (listener != null) listener.onMenuCollapsed();
    }

    /**
     * Action buttons are shown and hidden at once by visibility here, whereas the library animates
     * them in and out.
     */
    private void showActions(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) child.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
