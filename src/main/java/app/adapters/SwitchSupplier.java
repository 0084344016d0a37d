/*
 * Reads one value from a target object fixed at construction each time get is called, with the
 * value picked by an integer selector. The branches return counts of repeated XML elements, fields
 * of Escher drawing records, fields of EMF records, and values of slide-show text properties and
 * atoms. Selectors 18 and 19 have no case, so like every value outside 0 to 29 they reach the
 * default branch.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.SectionTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;

import java.util.function.Supplier;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherMetafileBlip;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.UnknownEscherRecord;
import org.apache.poi.hemf.record.emf.HemfComment;
import org.apache.poi.hemf.record.emf.HemfFill;
import org.apache.poi.hemf.record.emf.HemfMisc;
import org.apache.poi.hemf.record.emf.HemfPalette;
import org.apache.poi.hemf.record.emf.HemfText;
import org.apache.poi.hslf.model.textproperties.FontAlignmentProp;
import org.apache.poi.hslf.model.textproperties.IndentProp;
import org.apache.poi.hslf.model.textproperties.TextPFException9;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.AnimationInfoAtom;
import org.apache.poi.hslf.record.ColorSchemeAtom;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.hemf.record.emf.HemfFont;

/**
 * Supplier that returns one of several property values of the target,
 * chosen by the selector.
 */
public final class SwitchSupplier implements Supplier {

    /**
     * Takes no argument and reads the target afresh on every call, so the result follows any
     * change made to the target since the last call. A primitive value is returned boxed.
     */
    @Override
    public final Object get() {
        switch (selector) {

            // The size branches count the elements present at the time of the call. An empty array
            // gives 0.
            case 0:
                return ((CellTypeImpl) target).sizeOfRefByArray();
            case 1:
                return ((SectionTypeImpl) target).sizeOfTriggerArray();
            case 2:
                return ((StyleSheetsTypeImpl) target).sizeOfStyleSheetArray();
            case 3:
                return ((EscherArrayProperty) target).getNumberOfElementsInMemory();
            case 4:
                // Looks up the "base" entry in the record's generic property map and calls its
                // supplier. If the map has no such key, Map.get returns null and the second get
                // throws NullPointerException.
                return ((EscherBlipRecord) target).getGenericProperties().get("base").get();
            case 5:
                return ((EscherDgRecord) target).getLastMSOSPID();
            case 6:
                return ((EscherDggRecord) target).getShapeIdMax();
            case 7:
                return ((EscherMetafileBlip) target).getUncompressedSize();
            case 8:
                return ((EscherProperty) target).getName();
            case 9:
                return ((EscherRecord) target).getOptions();
            case 10:
                return ((EscherSpRecord) target).getFlags();
            case 11:
                return ((EscherSplitMenuColorsRecord) target).getColor1();
            case 12:
                // Uses the same "base" lookup as case 4, so the same key must be present in the
                // map.
                return ((UnknownEscherRecord) target).getGenericProperties().get("base").get();
            case 13:
                return ((HemfComment.EmfCommentDataBeginGroup) target).getBounds();
            case 14:
                return ((HemfComment.EmfCommentDataGeneric) target).getPrivateDataAsString();
            case 15:
                return ((HemfFill.EmfFillRgn) target).getRgnRects();
            case 16:
                return ((HemfFill.EmfSetDiBitsToDevice) target).getDest();
            case 17:
                return ((HemfFill.EmfStretchBlt) target).getBkColorSrc();
            case 20:
                return ((HemfMisc.EmfCreateMonoBrush) target).getBitmap();
            case 21:
                return ((HemfMisc.EmfExtCreatePen) target).getBitmap();
            case 22:
                return ((HemfPalette.EmfCreatePalette) target).getPaletteIndex();
            case 23:
                return ((HemfText.EmfExtCreateFontIndirectW) target).getFontIdx();
            case 24:
                return ((FontAlignmentProp) target).getFontAlign();
            case 25:
                return ((IndentProp) target).getCharactersCovered();
            case 26:
                return ((TextPFException9) target).getAutoNumberStartNumber();
            case 27:
                return ((TextPropCollection) target).getCharactersCovered();
            case 28:
                return ((AnimationInfoAtom) target).getSoundIdRef();
            // Handles selectors 18, 19 and any value outside the listed cases, so with those
            // selectors the target must be a colour scheme atom.
            default:
                return ((ColorSchemeAtom) target).getShadowsColourRGB();
        }
    }

    /**
     * Picks the value returned by get. Because it is final, one instance always reads the same
     * property.
     */
    public final int selector;
    /**
     * Object the value is read from. It is cast anew on every call, so a target of the wrong type
     * fails there, not in the constructor.
     */
    public final Object target;

    /**
     * Stores the target and selector as given, without checking that they match.
     */
    public SwitchSupplier(Object t, int selector) {
        this.selector = selector;
        target = t;
    }

}
