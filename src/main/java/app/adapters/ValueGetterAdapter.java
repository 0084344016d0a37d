/*
 * Puts many different reads behind one Supplier, with each instance bound at construction to a
 * target and a selector that get switches on. Each branch casts the target and returns one
 * getter's result, with int and other primitive results boxed, so a Visio row holding three cells
 * gives Integer 3 under selector 0. Selectors 3, 12 to 14 and 21 to 23 have no case and fall to
 * the default, which needs an AnimationInfoAtom target. Nothing is cached, so each call reads the
 * target again.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.RowTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.SheetTypeImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.function.Supplier;

import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherMetafileBlip;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.hemf.record.emfplus.HemfPlusBrush;
import org.apache.poi.hemf.record.emfplus.HemfPlusDraw;
import org.apache.poi.hemf.record.emfplus.HemfPlusHeader;
import org.apache.poi.hemf.record.emfplus.HemfPlusMisc;
import org.apache.poi.hemf.record.emfplus.HemfPlusObject;
import org.apache.poi.hemf.record.emfplus.HemfPlusRegion;
import org.apache.poi.hpsf.ClassID;
import org.apache.poi.hslf.model.textproperties.HSLFTabStop;
import org.apache.poi.hslf.model.textproperties.TextAlignmentProp;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.record.AnimationInfoAtom;
import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.hemf.record.emfplus.HemfPlusPen;

/** Supplier whose value read from the target is chosen by the selector. */
public final class ValueGetterAdapter implements Supplier {

  /**
   * Fixed at construction. Values with a case pick a getter, and every other value reads getOrderID in
   * the default branch.
   */
  public final int selector;
  /**
   * Typed Object so one class can read from unrelated record types; the cast in each branch fails
   * with ClassCastException if the target does not match the selector.
   */
  public final Object target;

  public ValueGetterAdapter(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final Object get() {
    switch(this.selector) {
      case 0:
        return ((RowTypeImpl) this.target).sizeOfCellArray();
      case 1:
        return ((SheetTypeImpl) this.target).sizeOfCellArray();
      case 2:
        return ((CTHandlesImpl) this.target).sizeOfHArray();
      // Selectors 4, 8 and 27 give the superclass's property map through the target's "base" entry; it
      // must still be of the cast type.
      case 4:
        // If the property map holds no "base" entry, Map.get returns null and the following get()
        // throws NullPointerException.
        return ((EscherChildAnchorRecord) this.target).getGenericProperties().get("base").get();
      case 5:
        return ((EscherDggRecord) this.target).getNumShapesSaved();
      case 6:
        return ((EscherMetafileBlip) this.target).getSizeEMU();
      case 7:
        return ((EscherProperty) this.target).getPropertySize();
      case 8:
        return ((EscherSimpleProperty) this.target).getGenericProperties().get("base").get();
      case 9:
        return ((EscherSpgrRecord) this.target).getRectX1();
      case 10:
        return ((EscherSplitMenuColorsRecord) this.target).getColor3();
      case 11:
        // Calls getBrushData with a null argument, so the value returned is whatever the brush
        // gives for that null.
        return ((HemfPlusBrush.EmfPlusBrush) this.target).getBrushData(null);
      case 15:
        return ((HemfPlusDraw.EmfPlusFillRects) this.target).getFlags();
      case 16:
        return ((HemfPlusDraw.EmfPlusFillRegion) this.target).getBrushIdValue();
      case 17:
        return ((HemfPlusHeader) this.target).getVersion();
      case 18:
        return ((HemfPlusMisc.EmfPlusSave) this.target).getFlags();
      case 19:
        return ((HemfPlusMisc.EmfPlusSetRenderingOrigin) this.target).getOrigin();
      case 20:
        return ((HemfPlusObject.EmfPlusObject) this.target).getTotalObjectSize();
      case 24:
        return ((HemfPlusRegion.EmfPlusRegionNode) this.target).getLeft();
      case 25:
        // Returns the identifier's string form rather than the ClassID object itself.
        return ((ClassID) this.target).toString();
      case 26:
        return ((HSLFTabStop) this.target).getPosition();
      case 27:
        return ((TextAlignmentProp) this.target).getGenericProperties().get("base").get();
      case 28:
        return ((TextProp) this.target).getName();
      // Selector 13, for example, lands here, so a target of any type other than AnimationInfoAtom
      // fails with ClassCastException.
      default:
        return ((AnimationInfoAtom) this.target).getOrderID();
    }
  }

}
