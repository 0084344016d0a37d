/*
 * Wraps a receiver and a kind number as a Supplier whose get performs one parameterless read and
 * returns the result as an Object. Primitive results, such as the int counts from the sizeOf
 * methods, come back boxed, so callers must cast to the wrapper type the chosen kind yields. Each
 * get call reads target again, because no result is kept in a field.
 */
package app.dispatch2;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Supplier;

import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.hemf.record.emf.HemfComment;
import org.apache.poi.hemf.record.emf.HemfDraw;
import org.apache.poi.hemf.record.emf.HemfFill;
import org.apache.poi.hemf.record.emf.HemfPalette;
import org.apache.poi.hemf.record.emf.HemfText;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.hemf.record.emf.HemfFont;

/**
 * Adapts one of several no-argument reads to Supplier. The kind value fixed at construction picks
 * the read, and target must be of the type that case casts to, or get throws ClassCastException.
 */
public final class SupplierDispatch implements Supplier {
  /**
   * Record or XML bean read by the selected branch; the class it must have differs per kind,
   * ranging from Visio beans to Escher and EMF records.
   */
  public final Object target;
  public final int kind;

  public SupplierDispatch(Object handler, int kind) {
    this.kind = kind;
    this.target = handler;
  }

  @Override
  public final Object get() {
    // Cases 0 to 3 count child elements of XML beans, 4 to 16 read Escher records and 17 onward
    // read EMF records; a target from the wrong family for its kind throws ClassCastException.
    switch (kind) {
      case 0:
        return ((CTGroupShapeImpl) target).sizeOfSpArray();
      case 1:
        return ((com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl) target)
            .sizeOfPageArray();
      case 2:
        return ((com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl) target)
            .sizeOfSectionArray();
      case 3:
        return ((com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl) target)
            .sizeOfCpArray();
      case 4:
        return ((org.apache.poi.ddf.EscherArrayProperty) target).getNumberOfElementsInArray();
      case 5:
        return ((org.apache.poi.ddf.EscherBitmapBlip) target).getMarker();
      case 6:
        return ((org.apache.poi.ddf.EscherChildAnchorRecord) target).getDy2();
      case 7:
        return ((org.apache.poi.ddf.EscherClientAnchorRecord) target).getDx2();
      case 8:
        return ((org.apache.poi.ddf.EscherComplexProperty) target).getComplexData();
      case 9:
        return ((org.apache.poi.ddf.EscherDgRecord) target).getNumShapes();
      case 11:
        return ((org.apache.poi.ddf.EscherMetafileBlip) target).getUID();
      case 12:
        return ((org.apache.poi.ddf.EscherProperty) target).getId();
      case 13:
        return ((org.apache.poi.ddf.EscherRecord) target).getInstance();
      case 14:
        return ((org.apache.poi.ddf.EscherSpRecord) target).getShapeId();
      case 15:
        // Cases 15, 28 and 29 read the superclass's property map through the target's own "base"
        // entry. The cast still applies.
        return ((EscherSplitMenuColorsRecord) target).getGenericProperties().get("base").get();
      case 16:
        return ((org.apache.poi.ddf.EscherTextboxRecord) target).getData();
      case 17:
        return ((HemfComment.EmfComment) target).getCommentData();
      case 18:
        return ((HemfComment.EmfCommentDataGeneric) target).getPrivateData();
      case 19:
        return ((HemfComment.EmfCommentDataWMF) target).getWMFData();
      case 20:
        return ((HemfDraw.EmfPolyDraw) target).getBounds();
      case 21:
        return ((HemfDraw.EmfPolygon) target).getBounds();
      case 22:
        return ((HemfFill.EmfFillRgn) target).getBounds();
      case 23:
        return ((HemfFill.EmfSetDiBitsToDevice) target).getBounds();
      case 24:
        return ((HemfFill.EmfStretchBlt) target).getXFormSrc();
      case 26:
        return ((org.apache.poi.hemf.record.emf.HemfMisc.EmfCreateMonoBrush) target)
            .getColorUsage();
      case 27:
        return ((org.apache.poi.hemf.record.emf.HemfMisc.EmfExtCreatePen) target).getHatchStyle();
      case 28:
        return ((HemfPalette.EmfCreatePalette) target).getGenericProperties().get("base").get();
      // Any kind without its own case, such as 10, 25, a negative number or a value above 29,
      // takes this path and casts target to EmfExtCreateFontIndirectW.
      case 29:
      default:
        return ((HemfText.EmfExtCreateFontIndirectW) target).getGenericProperties().get("base").get();
    }
  }
}
