package pdfmodel;

/** The options of one images-to-PDF conversion. */
public class ImageToPdfState extends PageNumberSettings {
    public String password;
    public boolean passwordProtected;
    /** JPEG quality, 0 to 100, as typed. */
    public String qualityString;
    public ColorState watermark;
    public boolean watermarkEnabled;
}
