package pdfmodel;

/** The page layout of a PDF the tools write: the four margins, in points. */
public class PageNumberSettings {
    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
}
