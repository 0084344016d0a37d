/*
 * Puts twenty-nine different one-argument actions behind one Consumer, bound at construction to a
 * target and an integer selector that accept switches on. Most branches read t as a boxed index
 * and remove the child element at that position from an XMLBeans object, so later elements move
 * down by one. Removing indices 0 and then 1 from a three-element array therefore deletes the
 * first and third original elements. A few branches instead add to a collection, set a property or
 * append text. In an index branch, a null or non-Integer t fails on unboxing or casting before
 * anything is removed.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.RowTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.hemf.draw.HemfDrawProperties;
import org.apache.poi.hslf.record.EscherTextboxWrapper;
import org.apache.poi.hslf.record.StyleTextProp9Atom;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.AttributeGroupImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ExtensionTypeImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RedefineDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RestrictionDocumentImpl;
import org.etsi.uri.x01903.v13.impl.CRLRefsTypeImpl;
import org.etsi.uri.x01903.v13.impl.GenericTimeStampTypeImpl;
import org.etsi.uri.x01903.v13.impl.SignedDataObjectPropertiesTypeImpl;
import org.etsi.uri.x01903.v13.impl.UnsignedSignaturePropertiesTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTArea3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBar3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBubbleChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTRadarChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTStrDataImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTBackgroundFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTFillStyleListImpl;
import org.apache.poi.hemf.record.emfplus.HemfPlusBrush;
import org.apache.xmlbeans.impl.tool.CodeGenUtil;

/** One-argument callback whose action on the target is chosen by the selector. */
public final class ElementRemoverAdapter implements Consumer {

  /**
   * Fixed at construction. Values with a case pick a branch, and every other value, negatives
   * included, runs the default removePattFill branch.
   */
  public final int selector;
  /**
   * Receiver of every action, and its runtime type must match the selector's cast. For selector 8
   * it is a StringBuilder, so one holding "a\n" becomes "a\nb\n" after accept("b").
   */
  public final Object target;

  /**
   * Performs no checks, so a mismatch between target and selector surfaces as a ClassCastException
   * on the first accept.
   */
  public ElementRemoverAdapter(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void accept(Object t) {
    // Selector 5 has no case of its own, so it falls to the default and removes a pattern fill,
    // which needs a CTFillStyleListImpl target.
    switch(this.selector) {
      case 0:
        ((RowTypeImpl) this.target)
          .removeCell(((Integer) t).intValue());
        break;
      case 1:
        ((SheetTypeImpl) this.target)
          .removeCell(((Integer) t).intValue());
        break;
      case 2:
        ((CTHandlesImpl) this.target)
          .removeH(((Integer) t).intValue());
        break;
      // Selectors 3 to 8 remove nothing despite the class name. They add to a collection, set a
      // property, or append to a StringBuilder.
      case 3:
        ((Collection) this.target).add((org.apache.logging.log4j.spi.Provider) t);
        break;
      // t is cast only to the raw List type, so its element types are not checked here.
      case 4:
        ((HemfDrawProperties) this.target)
          .setBrushColorsH((List) t);
        break;
      case 6:
        ((EscherTextboxWrapper) this.target)
          .setStyleTextProp9Atom((StyleTextProp9Atom) t);
        break;
      // Stores the string t as the signature's commitment type; a null t passes the cast
      // unchanged.
      case 7:
        ((SignatureConfig) this.target).setCommitmentType((String) t);
        break;
      // Here the target is a StringBuilder; t is appended to it as one line.
      case 8:
        ((StringBuilder) this.target).append((String) t).append("\n");
        break;
      // From selector 9 on, every branch removes the element at index t. An index outside the
      // current array size is passed on to the library, which decides how to fail.
      case 9:
        ((TestCaseImpl.FilesImpl) this.target)
          .removeFile(((Integer) t).intValue());
        break;
      case 10:
        ((DefinitionsDocumentImpl.DefinitionsImpl) this.target)
          .removeBinding(((Integer) t).intValue());
        break;
      case 11:
        ((AttributeGroupImpl) this.target)
          .removeAttribute(((Integer) t).intValue());
        break;
      case 12:
        ((ExtensionTypeImpl) this.target)
          .removeAttribute(((Integer) t).intValue());
        break;
      case 13:
        ((KeybaseImpl) this.target)
          .removeField(((Integer) t).intValue());
        break;
      case 14:
        ((RedefineDocumentImpl.RedefineImpl) this.target)
          .removeComplexType(((Integer) t).intValue());
        break;
      case 15:
        ((RestrictionDocumentImpl.RestrictionImpl) this.target)
          .removeFractionDigits(((Integer) t).intValue());
        break;
      case 16:
        ((CRLRefsTypeImpl) this.target)
          .removeCRLRef(((Integer) t).intValue());
        break;
      case 17:
        ((GenericTimeStampTypeImpl) this.target)
          .removeXMLTimeStamp(((Integer) t).intValue());
        break;
      case 18:
        ((SignedDataObjectPropertiesTypeImpl) this.target)
          .removeAllDataObjectsTimeStamp(((Integer) t).intValue());
        break;
      case 19:
        ((UnsignedSignaturePropertiesTypeImpl) this.target)
          .removeCompleteCertificateRefs(((Integer) t).intValue());
        break;
      // Selectors 20, 21, 22 and 25 each remove a chart series, from area, bar, bubble and radar
      // charts respectively, so the same index means a different element in each.
      case 20:
        ((CTArea3DChartImpl) this.target)
          .removeSer(((Integer) t).intValue());
        break;
      case 21:
        ((CTBar3DChartImpl) this.target)
          .removeSer(((Integer) t).intValue());
        break;
      case 22:
        ((CTBubbleChartImpl) this.target)
          .removeSer(((Integer) t).intValue());
        break;
      case 23:
        ((CTExtensionListImpl) this.target)
          .removeExt(((Integer) t).intValue());
        break;
      // Removes a trendline from a single line series, not a series from a chart as the
      // neighbouring cases do.
      case 24:
        ((CTLineSerImpl) this.target)
          .removeTrendline(((Integer) t).intValue());
        break;
      case 25:
        ((CTRadarChartImpl) this.target)
          .removeSer(((Integer) t).intValue());
        break;
      case 26:
        ((CTStrDataImpl) this.target)
          .removePt(((Integer) t).intValue());
        break;
      case 27:
        ((CTBackgroundFillStyleListImpl) this.target)
          .removeBlipFill(((Integer) t).intValue());
        break;
      case 28:
        ((CTDuotoneEffectImpl) this.target)
          .removeScrgbClr(((Integer) t).intValue());
        break;
      // With t = 2 it removes the third pattern fill, and the fills after it move up one place.
      default:
        ((CTFillStyleListImpl) this.target)
          .removePattFill(((Integer) t).intValue());
    }
  }

}
