/*
 * Packs a target object and a fixed opcode into a Supplier that reads one value from it. get
 * switches on the opcode, casts the target to the type that case expects and returns one getter's
 * result, boxed when the getter returns a primitive. The cases read list sizes from Visio and
 * compatibility beans, fields of Escher and EMF+ records, and tab and indent properties of slide
 * text. A wrong target type shows up only when get runs, as a ClassCastException.
 */
package app.dispatch;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl;

import java.util.function.Supplier;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherMetafileBlip;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.UnknownEscherRecord;
import org.apache.poi.hemf.record.emfplus.HemfPlusBrush;
import org.apache.poi.hemf.record.emfplus.HemfPlusDraw;
import org.apache.poi.hemf.record.emfplus.HemfPlusHeader;
import org.apache.poi.hemf.record.emfplus.HemfPlusMisc;
import org.apache.poi.hemf.record.emfplus.HemfPlusObject;
import org.apache.poi.hemf.record.emfplus.HemfPlusRegion;
import org.apache.poi.hslf.model.textproperties.HSLFTabStop;
import org.apache.poi.hslf.model.textproperties.IndentProp;
import org.apache.poi.hemf.record.emfplus.HemfPlusPen;

/**
 * Raw Supplier, so get returns Object and callers must cast the result.
 */
public final class SupplierDispatcher implements Supplier {
    public final int opcode;
    public final Object target;

    public SupplierDispatcher(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    // Returns the value selected by opcode from target.
    @Override
    public final Object get() {
        // Opcodes 15 to 17 and 24 to 26 have no case, so they reach default, like any unknown
        // value, and need an IndentProp target.
        switch (this.opcode) {
            case 0:
                // An int count boxed to Integer; it is 0 when the list is empty.
                return ((AlternateContentDocumentImpl.AlternateContentImpl) this.target).sizeOfChoiceArray();
            case 1:
                return ((MastersTypeImpl) this.target).sizeOfMasterShortcutArray();
            case 2:
                return ((ShapesTypeImpl) this.target).sizeOfShapeArray();
            case 3:
                return ((TextTypeImpl) this.target).sizeOfFldArray();
            case 4:
                return ((EscherArrayProperty) this.target).getSizeOfElements();
            case 5:
                return ((EscherBlipRecord) this.target).getPicturedata();
            case 6:
                return ((EscherDgRecord) this.target).getDrawingGroupId();
            case 7:
                return ((EscherDggRecord) this.target).getNumIdClusters();
            case 8:
                return ((EscherMetafileBlip) this.target).getBounds();
            case 9:
                return ((EscherProperty) this.target).getPropertyNumber();
            case 10:
                return ((EscherRecord) this.target).getRecordSize();
            // The superclass's property map, read through the record's own "base" entry. Case 18
            // reads its "rectData" entry the same way.
            case 11:
                // If the map has no such key, Map.get returns null and calling get on it throws
                // NullPointerException.
                return ((EscherSpgrRecord) this.target).getGenericProperties().get("base").get();
            case 12:
                return ((EscherSplitMenuColorsRecord) this.target).getColor2();
            case 13:
                return ((UnknownEscherRecord) this.target).getData();
            case 14:
                // Cases 14 to 23 and 27 read EMF+ records: the graphics version, flags, the
                // continuation state and the region node type.
                return ((HemfPlusBrush.EmfPlusBrush) this.target).getGraphicsVersion();
            case 18:
                return ((HemfPlusDraw.EmfPlusDrawRects) this.target).getGenericProperties().get("rectData").get();
            case 19:
                return ((HemfPlusDraw.EmfPlusFillRegion) this.target).getFlags();
            case 20:
                return ((HemfPlusHeader) this.target).getFlags();
            case 21:
                return ((HemfPlusMisc.EmfPlusFlagOnly) this.target).getFlags();
            case 22:
                return ((HemfPlusMisc.EmfPlusSetRenderingOrigin) this.target).getFlags();
            case 23:
                // A boolean result, returned boxed as Boolean.
                return ((HemfPlusObject.EmfPlusObjectData) this.target).isContinuedRecord();
            case 27:
                return ((HemfPlusRegion.EmfPlusRegionNode) this.target).getNodeType();
            case 28:
                return ((HSLFTabStop) this.target).getType();
            default:
                // Reached by every opcode without a case, including negative ones.
                return ((IndentProp) this.target).getIndentLevel();
        }
    }
}
