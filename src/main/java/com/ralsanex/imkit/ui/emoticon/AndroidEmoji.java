package com.ralsanex.imkit.ui.emoticon;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Emoji in message text: the characters are kept as they are and drawn by the system's emoji
 * font, so ensure only makes the text a span that others may style further.
 */
public class AndroidEmoji {

    private static Context context;

    /** The emoji offered by the emoji board, in order. */
    static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE34", "\uD83D\uDE4F",
            "\uD83D\uDC4D", "\uD83D\uDC4C", "\uD83D\uDC4F", "\uD83C\uDF39", "\uD83C\uDFE0", "\u2764"
    };

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static CharSequence ensure(String input) {
        return new SpannableStringBuilder(input == null ? "" : input);
    }
}
