/*
 * Wraps a receiver and a kind number as a Function whose apply takes an Integer position and makes
 * one indexed call on the receiver. Some branches read the existing element at that position
 * through get or xget methods. The others use insertNew methods, which create an element at that
 * position and return it, so repeated apply calls with those kinds keep adding content to target.
 */
package app.dispatch2;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Function;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.soap.Node;
import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.soap.SOAPFault;
import org.apache.xmlbeans.impl.soap.SOAPHeader;
import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;

/**
 * Adapts one of several one-argument calls to Function. The kind value picks the call, and both
 * target and arg must match that case's casts, or apply throws ClassCastException.
 */
public final class FunctionDispatch implements Function {
  /**
   * The XML bean that every branch casts and calls; its class must match the one named in the
   * branch that kind selects.
   */
  public final Object target;
  public final int kind;

  /**
   * Stores both values unchecked; a wrong pairing surfaces only on the first apply.
   */
  public FunctionDispatch(Object handler, int kind) {
    this.kind = kind;
    this.target = handler;
  }

  @Override
  public final Object apply(Object arg) {
    // Each branch unboxes arg to an int position, so a null arg throws NullPointerException and a
    // non-Integer arg throws ClassCastException.
    switch (kind) {
      // This CTGroupShapeImpl is the diagram class imported above; case 28 names a different
      // CTGroupShapeImpl from spreadsheetDrawing, so one target cannot serve both kinds.
      case 0:
        return ((CTGroupShapeImpl) target).getGrpSpArray((Integer) arg);
      case 1:
        return ((com.microsoft.schemas.vml.impl.CTFormulasImpl) target).getFArray((Integer) arg);
      case 2:
        return ((com.microsoft.schemas.vml.impl.CTHandlesImpl) target)
            .insertNewH((Integer) arg);
      case 11:
        return ((org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl.FilesImpl) target)
            .insertNewFile((Integer) arg);
      // The xget variants here and in case 16 return the XML value object for the entry rather
      // than its plain Java value.
      case 12:
        return ((org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl) target)
            .xgetSchemaLocationArray((Integer) arg);
      case 13:
        return ((org.apache.xmlbeans.impl.xb.xsdschema.impl.GroupImpl) target)
            .getAnyArray((Integer) arg);
      case 14:
        return ((org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl) target)
            .insertNewField((Integer) arg);
      case 15:
        return ((org.etsi.uri.x01903.v13.impl.CRLRefsTypeImpl) target)
            .insertNewCRLRef((Integer) arg);
      case 16:
        return ((org.etsi.uri.x01903.v13.impl.CommitmentTypeIndicationTypeImpl) target)
            .xgetObjectReferenceArray((Integer) arg);
      case 17:
        return ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTDoughnutChartImpl) target)
            .getSerArray((Integer) arg);
      case 18:
        return ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTExtensionListImpl) target)
            .insertNewExt((Integer) arg);
      case 19:
        return ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPieSerImpl) target)
            .getDPtArray((Integer) arg);
      case 20:
        return ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterSerImpl) target)
            .getDPtArray((Integer) arg);
      case 21:
        return ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTStrDataImpl) target)
            .insertNewPt((Integer) arg);
      case 22:
        return ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTAdjustHandleListImpl)
                target)
            .getAhXYArray((Integer) arg);
      case 23:
        return ((org.openxmlformats.schemas.drawingml.x2006.main
                    .impl
                    .CTBackgroundFillStyleListImpl)
                target)
            .insertNewBlipFill((Integer) arg);
      case 24:
        return ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTGeomGuideListImpl) target)
            .getGdArray((Integer) arg);
      case 25:
        return ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTGradientStopListImpl)
                target)
            .insertNewGs((Integer) arg);
      case 26:
        return ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableRowImpl) target)
            .getTcArray((Integer) arg);
      case 27:
        return ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableStyleListImpl) target)
            .insertNewTblStyle((Integer) arg);
      case 28:
        return ((org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl
                    .CTGroupShapeImpl)
                target)
            .getSpArray((Integer) arg);
      case 29:
      // Kind 29 and every kind without its own case, such as 3 through 10 or a negative number,
      // insert a new property; apply(0) with such a kind adds one at position 0 and returns it.
      default:
        return ((org.openxmlformats.schemas.officeDocument.x2006.customProperties.impl
                    .CTPropertiesImpl)
                target)
            .insertNewProperty((Integer) arg);
    }
  }
}
