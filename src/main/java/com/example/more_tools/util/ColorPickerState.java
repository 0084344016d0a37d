package com.example.more_tools.util;

import com.itextpdf.text.Font;

/** Choices of the watermark dialogs. */
public final class ColorPickerState {

    /** The screen the watermark dialog runs in. */
    public final android.content.Context context;

    /** The watermark being set up in the open dialog. */
    public pdfmodel.ColorState colorState;

    public ColorPickerState(android.content.Context context) {
        this.context = context;
    }

    /** The iText font style of a style name of the style list (NORMAL, BOLD, ITALIC, ...). */
    public static int parseStyle(String style) {
        switch (style) {
            case "BOLD":
                return Font.BOLD;
            case "ITALIC":
                return Font.ITALIC;
            case "BOLDITALIC":
                return Font.BOLDITALIC;
            case "UNDERLINE":
                return Font.UNDERLINE;
            case "STRIKETHRU":
                return Font.STRIKETHRU;
            default:
                return Font.NORMAL;
        }
    }
}
