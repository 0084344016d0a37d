/*
 * Turns one argument into a result by calling a target object fixed at construction, with the call
 * picked by an integer selector. Most branches read the argument as an int index and either return
 * the element stored at that index or insert a new element there and return it. Selector 2 returns
 * a sheet column width in pixels, and selector 4 wraps the target and the argument in a new font
 * info object. Selectors 3, 5 and 6 have no case, so like every value below 0 or above 28 they
 * fall to the default branch.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;

import java.util.function.Function;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFFontInfo;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ComplexTypeImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ElementImpl;
import org.etsi.uri.x01903.v13.impl.CertIDListTypeImpl;
import org.etsi.uri.x01903.v13.impl.CertificateValuesTypeImpl;
import org.etsi.uri.x01903.v13.impl.CommitmentTypeQualifiersListTypeImpl;
import org.etsi.uri.x01903.v13.impl.OCSPValuesTypeImpl;
import org.etsi.uri.x01903.v13.impl.SigPolicyQualifiersListTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTAreaChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTAreaSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTSurface3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTSurfaceChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTConnectionSiteListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDashStopListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTOfficeArtExtensionListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DCubicBezierToImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DListImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTOMathParaImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.CTEmbeddedFontListEntry;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentAuthorListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTLTimeConditionListImpl;
import org.apache.poi.xddf.usermodel.text.XDDFTextParagraph;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextSpacing;

/**
 * Function that applies one of several calls on the target to its argument,
 * chosen by the selector.
 */
public final class SwitchFunction implements Function {

    /**
     * The target is cast on every call, so a mismatch with the selector shows up here as a
     * ClassCastException. When the argument is cast to int, a null argument throws
     * NullPointerException on unboxing. A primitive result, such as the column width, is returned
     * boxed.
     */
    @Override
    public final Object apply(final Object t) {
        // Each case returns directly, so no case falls through to the next.
        switch (selector) {
            case 0:
                return ((ConnectsTypeImpl) target).getConnectArray((int) t);
            case 1:
                // This is an insert branch: it changes the target by adding a new, empty master at
                // the given index. Elements at that index and after it shift up by one, and the
                // new element is returned.
                return ((MastersTypeImpl) target).insertNewMaster((int) t);
            case 2:
                // This branch does not use an XML bean. The index names a sheet column, and the
                // width is converted to pixels by the sheet.
                return ((Sheet) target).getColumnWidthInPixels((int) t);
            case 4:
                // Wraps target and the argument in a new font info; a null argument passes the
                // reference cast unchanged.
                return new XSLFFontInfo((XMLSlideShow) target, (CTEmbeddedFontListEntry) t);
            case 7:
                return ((DownloadedSchemaEntryImpl) target).getSchemaLocationArray((int) t);
            case 8:
                return ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).insertNewEntry((int) t);
            case 9:
                return ((ComplexTypeImpl) target).getAttributeArray((int) t);
            case 10:
                return ((ElementImpl) target).insertNewUnique((int) t);
            case 11:
                return ((CertIDListTypeImpl) target).getCertArray((int) t);
            case 12:
                return ((CertificateValuesTypeImpl) target).insertNewOtherCertificate((int) t);
            case 13:
                return ((CommitmentTypeQualifiersListTypeImpl) target).insertNewCommitmentTypeQualifier((int) t);
            case 14:
                return ((OCSPValuesTypeImpl) target).getEncapsulatedOCSPValueArray((int) t);
            case 15:
                return ((SigPolicyQualifiersListTypeImpl) target).insertNewSigPolicyQualifier((int) t);
            case 16:
                return ((CTAreaChartImpl) target).getAxIdArray((int) t);
            case 17:
                return ((CTAreaSerImpl) target).insertNewDPt((int) t);
            case 18:
                return ((CTSurface3DChartImpl) target).getSerArray((int) t);
            case 19:
                return ((CTSurfaceChartImpl) target).insertNewAxId((int) t);
            case 20:
                return ((CTConnectionSiteListImpl) target).getCxnArray((int) t);
            case 21:
                return ((CTDashStopListImpl) target).insertNewDs((int) t);
            case 22:
                return ((CTDuotoneEffectImpl) target).getSrgbClrArray((int) t);
            case 23:
                return ((CTOfficeArtExtensionListImpl) target).getExtArray((int) t);
            case 24:
                return ((CTPath2DCubicBezierToImpl) target).insertNewPt((int) t);
            case 25:
                return ((CTPath2DImpl) target).getLnToArray((int) t);
            case 26:
                return ((CTPath2DListImpl) target).insertNewPath((int) t);
            case 27:
                return ((CTOMathParaImpl) target).insertNewOMath((int) t);
            case 28:
                return ((CTCommentAuthorListImpl) target).insertNewCmAuthor((int) t);
            // Reached for selectors 3, 5, 6 and any value outside 0 to 28, so with those selectors
            // the target must be a time condition list bean.
            default:
                return ((CTTLTimeConditionListImpl) target).getCondArray((int) t);
        }
    }

    /**
     * Picks the branch in apply. Because it is final, the same instance always performs the same
     * call.
     */
    public final int selector;
    /**
     * Receiver shared by all branches and cast to the type each branch needs. Only selector 4
     * creates a new object instead of reading or growing the target.
     */
    public final Object target;

    /**
     * Accepts any target and selector without checking them against each other. A wrong pairing
     * fails later, inside apply.
     */
    public SwitchFunction(Object t, int selector) {
        this.selector = selector;
        target = t;
    }

}
