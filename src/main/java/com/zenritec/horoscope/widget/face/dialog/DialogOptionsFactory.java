/*
 * Maps a dialog type number to a `DialogOptions` of string resource ids. Every type starts from
 * defaults that set only the confirm and cancel texts; types 256 and 257 then override the title
 * and/or content.
 */
package com.zenritec.horoscope.widget.face.dialog;

import com.daily.zodiac.signs.horoscope.palmistry.R;

/**
 * Factory of {@link com.zenritec.horoscope.widget.face.dialog.DialogBuilder.DialogOptions}
 */
public class DialogOptionsFactory {
    /**
     * Return a {@link com.zenritec.horoscope.widget.face.dialog.DialogBuilder.DialogOptions} instance for the given
     * type
     */
    public static DialogBuilder.DialogOptions forType(int type) {
        // A new instance on every call, so one caller's changes never reach another's options.
        DialogBuilder.DialogOptions options = defaultOptions();

        switch (type) {
            // Type 256 sets both title and content and keeps the default buttons.
            case 256:
                options.titleRes = R.string.h4;
                options.contentRes = R.string.h6;
                break;
            // Type 257 sets content only; titleRes stays 0, so the dialog gets no title.
            case 257:
                options.contentRes = R.string.g9;
                break;
            // Any other value, including 0 or a negative number, returns the defaults unchanged.
            default:
                break;
        }

        return options;
    }


    /**
     * Title and content are 0, which DialogBuilder treats as unset.
     */
    private static DialogBuilder.DialogOptions defaultOptions() {
        return build(0, 0,
                R.string.h1, R.string.dk);
    }

    private static DialogBuilder.DialogOptions build(int titleRes, int contentRes, int confirmRes, int cancelRes) {
        DialogBuilder.DialogOptions options = new DialogBuilder.DialogOptions();
        options.titleRes = titleRes;
        options.contentRes = contentRes;
        options.confirmRes = confirmRes;
        options.cancelRes = cancelRes;
        return options;
    }
}
