package pdfmodel;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

/** A watermark: its text and how it is drawn. */
public class ColorState {
    public String text;
    public Font.FontFamily fontFamily;
    public int fontStyle;
    public int margin;
    public int textSize;
    public BaseColor color;
}
