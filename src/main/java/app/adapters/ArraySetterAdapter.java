/*
 * Puts thirty different two-argument writes behind one BiConsumer, so code that only holds a
 * BiConsumer can fill arrays and properties of XMLBeans, POI and AWT text objects. Each instance
 * binds a target and an integer selector at construction; accept switches on the selector, casts
 * the target, t and u to that branch's types, and calls one setter. In most branches t is a boxed
 * array index and u is the element stored there through the target's indexed setXArray method.
 * Both fields are final, so an instance always runs the same branch. A selector paired with a
 * target of the wrong type fails only when accept runs, with a ClassCastException.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.CellType;
import com.microsoft.schemas.office.visio.x2012.main.impl.RowTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;
import com.microsoft.schemas.vml.CTH;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.function.BiConsumer;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlObjectBase;
import org.apache.xmlbeans.impl.xb.ltgfmt.FileDesc;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.Attribute;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.NumFacet;
import org.apache.xmlbeans.impl.xb.xsdschema.TopLevelComplexType;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.AttributeGroupImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ExtensionTypeImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RedefineDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RestrictionDocumentImpl;
import org.etsi.uri.x01903.v13.AnyType;
import org.etsi.uri.x01903.v13.CRLRefType;
import org.etsi.uri.x01903.v13.CompleteCertificateRefsType;
import org.etsi.uri.x01903.v13.XAdESTimeStampType;
import org.etsi.uri.x01903.v13.impl.CRLRefsTypeImpl;
import org.etsi.uri.x01903.v13.impl.GenericTimeStampTypeImpl;
import org.etsi.uri.x01903.v13.impl.SignedDataObjectPropertiesTypeImpl;
import org.etsi.uri.x01903.v13.impl.UnsignedSignaturePropertiesTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTAreaSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTBubbleSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTRadarSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTStrVal;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTArea3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBar3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBubbleChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTRadarChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTStrDataImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTComplementTransform;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStop;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2DMoveTo;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPatternFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTScRgbColor;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTBackgroundFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTGradientStopListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTSchemeColorImpl;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/** Two-argument callback whose action on the target is chosen by the selector. */
public final class ArraySetterAdapter implements BiConsumer {

  /**
   * Picks the branch in accept. Values 0 to 28 have their own case, and every other value, for
   * example 29 or -1, runs the default branch, which writes a complement transform into a
   * CTSchemeColorImpl.
   */
  public final int selector;
  /**
   * Receiver of every write except in selectors 5 to 7, where it is the primitive array being
   * read. It is typed Object so one class can serve all branches, and each call does its own cast.
   */
  public final Object target;

  /**
   * Stores both values without checks, so a null target or a selector that does not match the
   * target's type is only found when accept casts it.
   */
  public ArraySetterAdapter(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void accept(Object t, Object u) {
    // In any index branch, a null t throws NullPointerException when unboxed, and a t that is not
    // an Integer throws ClassCastException before the setter is reached.
    switch(this.selector) {
      // Replaces the cell at index t in a Visio row. The index must already exist, since the
      // indexed setter writes over an element rather than adding one.
      case 0:
        ((RowTypeImpl) this.target).setCellArray(
          ((Integer) t).intValue(),
          (CellType) u
        );
        break;
      case 1:
        ((SheetTypeImpl) this.target).setCellArray(
          ((Integer) t).intValue(),
          (CellType) u
        );
        break;
      case 2:
        ((CTHandlesImpl) this.target).setHArray(
          ((Integer) t).intValue(),
          (CTH) u
        );
        break;
      // Here t is a String key, not an index; addProp files the copy under the prop's own name.
      case 3:
        ((TextPropCollection) this.target).addProp(((TextProp) u).copy());
        break;
      // Sets attribute t to value u over the whole string, from the first character to the end.
      // AttributedString rejects this with IllegalArgumentException when the string is empty.
      case 4:
        ((AttributedString) this.target).addAttribute(
          (TextAttribute) t,
          u
        );
        break;
      // Selectors 5 to 7 reverse the roles: the target is a primitive array, t is the XML value,
      // and u is the boxed index of the array element that t takes.
      case 5:
        ((XmlObjectBase) t).setLongValue(
          ((long[]) this.target)[(Integer) u]
        );
        break;
      // For example, with target byte[]{4, -2} and u = 1, t receives -2 through setByteValue. A u
      // of 2 or more, or a negative u, throws ArrayIndexOutOfBoundsException before t is touched.
      case 6:
        ((XmlObjectBase) t).setByteValue(
          ((byte[]) this.target)[(Integer) u]
        );
        break;
      case 7:
        ((XmlObjectBase) t).setShortValue(
          ((short[]) this.target)[(Integer) u]
        );
        break;
      // From here to the default, every branch follows the index-then-element pattern and differs
      // only in the target type and in which repeated child element it replaces.
      case 8:
        ((TestCaseImpl.FilesImpl) this.target).setFileArray(
          ((Integer) t).intValue(),
          (FileDesc) u
        );
        break;
      case 9:
        ((DefinitionsDocumentImpl.DefinitionsImpl) this.target).setBindingArray(
          ((Integer) t).intValue(),
          (XmlObject) u
        );
        break;
      // Cases 10 and 11 call a method of the same name on different classes, so the selector
      // alone, not the method name, decides which cast is made.
      case 10:
        ((AttributeGroupImpl) this.target).setAttributeArray(
          ((Integer) t).intValue(),
          (Attribute) u
        );
        break;
      case 11:
        ((ExtensionTypeImpl) this.target).setAttributeArray(
          ((Integer) t).intValue(),
          (Attribute) u
        );
        break;
      case 12:
        ((KeybaseImpl) this.target).setFieldArray(
          ((Integer) t).intValue(),
          (FieldDocument.Field) u
        );
        break;
      case 13:
        ((RedefineDocumentImpl.RedefineImpl) this.target).setComplexTypeArray(
          ((Integer) t).intValue(),
          (TopLevelComplexType) u
        );
        break;
      case 14:
        ((RestrictionDocumentImpl.RestrictionImpl) this.target).setFractionDigitsArray(
          ((Integer) t).intValue(),
          (NumFacet) u
        );
        break;
      case 15:
        ((CRLRefsTypeImpl) this.target).setCRLRefArray(
          ((Integer) t).intValue(),
          (CRLRefType) u
        );
        break;
      case 16:
        ((GenericTimeStampTypeImpl) this.target).setXMLTimeStampArray(
          ((Integer) t).intValue(),
          (AnyType) u
        );
        break;
      case 17:
        ((SignedDataObjectPropertiesTypeImpl) this.target).setAllDataObjectsTimeStampArray(
          ((Integer) t).intValue(),
          (XAdESTimeStampType) u
        );
        break;
      case 18:
        ((UnsignedSignaturePropertiesTypeImpl) this.target).setCompleteCertificateRefsArray(
          ((Integer) t).intValue(),
          (CompleteCertificateRefsType) u
        );
        break;
      // Cases 19 to 22 replace chart series, and each cast to the series type must match the chart
      // type, so an area series passed with selector 20 fails with ClassCastException.
      case 19:
        ((CTArea3DChartImpl) this.target).setSerArray(
          ((Integer) t).intValue(),
          (CTAreaSer) u
        );
        break;
      case 20:
        ((CTBar3DChartImpl) this.target).setSerArray(
          ((Integer) t).intValue(),
          (CTBarSer) u
        );
        break;
      case 21:
        ((CTBubbleChartImpl) this.target).setSerArray(
          ((Integer) t).intValue(),
          (CTBubbleSer) u
        );
        break;
      case 22:
        ((CTRadarChartImpl) this.target).setSerArray(
          ((Integer) t).intValue(),
          (CTRadarSer) u
        );
        break;
      case 23:
        ((CTStrDataImpl) this.target).setPtArray(
          ((Integer) t).intValue(),
          (CTStrVal) u
        );
        break;
      case 24:
        ((CTBackgroundFillStyleListImpl) this.target).setBlipFillArray(
          ((Integer) t).intValue(),
          (CTBlipFillProperties) u
        );
        break;
      case 25:
        ((CTDuotoneEffectImpl) this.target).setScrgbClrArray(
          ((Integer) t).intValue(),
          (CTScRgbColor) u
        );
        break;
      case 26:
        ((CTFillStyleListImpl) this.target).setPattFillArray(
          ((Integer) t).intValue(),
          (CTPatternFillProperties) u
        );
        break;
      case 27:
        ((CTGradientStopListImpl) this.target).setGsArray(
          ((Integer) t).intValue(),
          (CTGradientStop) u
        );
        break;
      case 28:
        ((CTPath2DImpl) this.target).setMoveToArray(
          ((Integer) t).intValue(),
          (CTPath2DMoveTo) u
        );
        break;
      // Reached by any selector without a case. With t = 0 it replaces the first complement
      // transform of the scheme colour.
      default:
        ((CTSchemeColorImpl) this.target).setCompArray(
          ((Integer) t).intValue(),
          (CTComplementTransform) u
        );
    }
  }

}
