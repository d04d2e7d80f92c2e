/*
 * Gathers drawable resource IDs as static int constants: three are literal numbers and two are
 * read from the app's generated R class.
 */
package app.res;

public final class DrawableIds {

    /**
     * AsteriskTextView places this drawable in its end slot when setEndDrawable(true) is called.
     */
    public static final int endDrawable = 2131231295;

    public static final int bigSyncCheckDrawable = 2131231484;

    public static final int bigSyncErrorDrawable = 2131231485;

    public static final int sortUp = com.taltator.trackmyvehicle.vts.R.drawable.ic_sort_up;

    public static final int sortDown = com.taltator.trackmyvehicle.vts.R.drawable.ic_sort_down;
}
