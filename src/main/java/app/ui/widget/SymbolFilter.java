/*
 * An InputFilter that cuts inserted text at the first blocked character and keeps what comes
 * before it. Returning null tells Android to accept the input unchanged.
 */
package app.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

final class SymbolFilter implements InputFilter {

    /**
     * The filter holds no state, so this single instance is shared.
     */
    public static final SymbolFilter instance = new SymbolFilter();

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        String blocked = "'\"%&<>$\uffe5\u20b9\"\\";

        CharSequence cs = null;

        for (; start < end; start++) {
            /* Source char */
            String charStr = String.valueOf(source.charAt(start));

            if (StringsKt.contains(blocked, charStr, false)) {
                // With source "ab<c", start 0 and end 4, '<' is found at index 2 and only "ab" is
                // inserted.
                cs = source.subSequence(0, start);
                break;
            }
        }

        return cs;
    }
}
