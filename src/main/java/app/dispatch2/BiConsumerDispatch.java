/*
 * Turns a fixed receiver and a kind number into a BiConsumer that performs one indexed write
 * chosen by that number. The constructor stores both values without checking them, so a mismatch
 * shows only when accept runs its switch and a cast fails with ClassCastException. For most kinds
 * target is the XML bean being changed, t is the position and u the new element. Kind 7 writes
 * into a map, and kinds 8 and 9 copy an array element into t. Both fields are final, so each
 * accept call changes only target or t, never the dispatcher.
 */
package app.dispatch2;

import com.microsoft.schemas.office.drawing.x2008.diagram.CTGroupShape;
import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;
import com.microsoft.schemas.office.visio.x2012.main.TriggerType;
import com.microsoft.schemas.office.word.CTAnchorLock;
import com.microsoft.schemas.vml.CTF;
import com.microsoft.schemas.vml.CTHandles;
import com.microsoft.schemas.vml.CTPath;

import java.awt.font.TextAttribute;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlObjectBase;
import org.apache.xmlbeans.impl.xb.xsdschema.AnyDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.AttributeGroupRef;
import org.apache.xmlbeans.impl.xb.xsdschema.IncludeDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.NamedAttributeGroup;
import org.etsi.uri.x01903.v13.DataObjectFormatType;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTUnsignedInt;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGroupFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSystemColor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTXYAdjustHandle;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public final class BiConsumerDispatch implements BiConsumer {
  /**
   * Receiver of the write for kinds 0 to 7 and 10 onward; for kinds 8 and 9 it is instead the
   * source array, long[] or byte[], that accept reads from.
   */
  public final Object target;
  /**
   * Selects the branch of accept; being final, it makes an instance perform the same kind of write
   * on every call.
   */
  public final int kind;

  /**
   * Accepts any object and any int; nothing is checked until accept casts target for the chosen
   * kind.
   */
  public BiConsumerDispatch(Object handler, int kind) {
    this.kind = kind;
    this.target = handler;
  }

  @Override
  public final void accept(Object t, Object u) {
    // Each branch except 7, 8 and 9 unboxes t into an int position, so a null t throws
    // NullPointerException and a non-Integer t throws ClassCastException before any setter runs.
    switch (kind) {
      case 0:
        ((CTGroupShapeImpl) target).setGrpSpArray((Integer) t, (CTGroupShape) u);
        break;
      case 1:
        ((com.microsoft.schemas.office.visio.x2012.main.impl.RowTypeImpl) target)
            .setTriggerArray((Integer) t, (TriggerType) u);
        break;
      case 2:
        ((com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl) target)
            .setTriggerArray((Integer) t, (TriggerType) u);
        break;
      case 3:
        ((com.microsoft.schemas.vml.impl.CTFormulasImpl) target).setFArray((Integer) t, (CTF) u);
        break;
      case 4:
        ((com.microsoft.schemas.vml.impl.CTOvalImpl) target).setHandlesArray((Integer) t, (CTHandles) u);
        break;
      case 5:
        ((com.microsoft.schemas.vml.impl.CTShapeImpl) target).setPathArray((Integer) t, (CTPath) u);
        break;
      case 6:
        ((com.microsoft.schemas.vml.impl.CTShapetypeImpl) target)
            .setAnchorlockArray((Integer) t, (CTAnchorLock) u);
        break;
      // The only case that leaves u uncast, so any value object is stored. The Map cast is
      // unchecked, so target is only checked to be a Map, while t must be a TextAttribute.
      case 7:
        ((Map<TextAttribute, Object>) target).put((TextAttribute) t, u);
        break;
      // For example, with target new long[]{5, 9} and u = 1, t receives 9 through setLongValue; u
      // = 2 throws ArrayIndexOutOfBoundsException, and a null u fails when it is unboxed.
      case 8:
        // Cases 8 and 9 reverse the usual roles: target is an array, t is the XmlObjectBase and u
        // is the Integer. Passing arguments in the index-first order used elsewhere throws
        // ClassCastException. u is the index of the element that t takes.
        ((XmlObjectBase) t).setLongValue(((long[]) target)[(Integer) u]);
        break;
      // Same pattern as case 8 but with a byte[] source, whose element is passed as a byte to
      // setByteValue.
      case 9:
        ((XmlObjectBase) t).setByteValue(((byte[]) target)[(Integer) u]);
        break;
      // Here u is cast only to XmlObject, the broadest element type among these setters.
      case 10:
        ((org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl.DefinitionsImpl)
                target)
            .setServiceArray((Integer) t, (XmlObject) u);
        break;
      case 11:
        ((org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl) target)
            .xsetSchemaLocationArray((Integer) t, (XmlAnyURI) u);
        break;
      case 12:
        ((org.apache.xmlbeans.impl.xb.xsdschema.impl.AttributeGroupImpl) target)
            .setAttributeGroupArray((Integer) t, (AttributeGroupRef) u);
        break;
      case 13:
        ((org.apache.xmlbeans.impl.xb.xsdschema.impl.ExtensionTypeImpl) target)
            .setAttributeGroupArray((Integer) t, (AttributeGroupRef) u);
        break;
      case 14:
        ((org.apache.xmlbeans.impl.xb.xsdschema.impl.GroupImpl) target)
            .setAnyArray((Integer) t, (AnyDocument.Any) u);
        break;
      case 15:
        ((org.apache.xmlbeans.impl.xb.xsdschema.impl.RedefineDocumentImpl.RedefineImpl) target)
            .setAttributeGroupArray((Integer) t, (NamedAttributeGroup) u);
        break;
      case 16:
        ((org.apache.xmlbeans.impl.xb.xsdschema.impl.SchemaDocumentImpl.SchemaImpl) target)
            .setIncludeArray((Integer) t, (IncludeDocument.Include) u);
        break;
      case 17:
        ((org.etsi.uri.x01903.v13.impl.SignedDataObjectPropertiesTypeImpl) target)
            .setDataObjectFormatArray((Integer) t, (DataObjectFormatType) u);
        break;
      // Cases 18, 19, 20 and 24 call the same-named setAxIdArray on different chart classes;
      // because each casts to its own class, a target of one class fails under another of these
      // kind numbers.
      case 18:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTArea3DChartImpl) target)
            .setAxIdArray((Integer) t, (CTUnsignedInt) u);
        break;
      case 19:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBar3DChartImpl) target)
            .setAxIdArray((Integer) t, (CTUnsignedInt) u);
        break;
      case 20:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBubbleChartImpl) target)
            .setAxIdArray((Integer) t, (CTUnsignedInt) u);
        break;
      case 21:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTDoughnutChartImpl) target)
            .setSerArray((Integer) t, (CTPieSer) u);
        break;
      case 22:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineSerImpl) target)
            .setDPtArray((Integer) t, (CTDPt) u);
        break;
      case 23:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPieSerImpl) target)
            .setDPtArray((Integer) t, (CTDPt) u);
        break;
      case 24:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTRadarChartImpl) target)
            .setAxIdArray((Integer) t, (CTUnsignedInt) u);
        break;
      case 25:
        ((org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterSerImpl) target)
            .setDPtArray((Integer) t, (CTDPt) u);
        break;
      case 26:
        ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTAdjustHandleListImpl) target)
            .setAhXYArray((Integer) t, (CTXYAdjustHandle) u);
        break;
      case 27:
        ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl) target)
            .setSysClrArray((Integer) t, (CTSystemColor) u);
        break;
      case 28:
        ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTFillStyleListImpl) target)
            .setGrpFillArray((Integer) t, (CTGroupFillProperties) u);
        break;
      // Kind 29 shares this branch with every value that has no case of its own, including
      // negatives; kind 42, for instance, still casts target to CTGeomGuideListImpl and calls
      // setGdArray.
      case 29:
      default:
        ((org.openxmlformats.schemas.drawingml.x2006.main.impl.CTGeomGuideListImpl) target)
            .setGdArray((Integer) t, (CTGeomGuide) u);
        break;
    }
  }
}
