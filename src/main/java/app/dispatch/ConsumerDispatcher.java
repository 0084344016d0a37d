/*
 * Packs a target object and a fixed opcode into a Consumer, so one class can stand for many
 * single-argument operations on unrelated types. accept switches on the opcode, casts the target
 * to the type that case expects and makes one call with the argument. Most cases remove an item by
 * index from an XML bean list; the others add to a set, set bits for code points, set an anchor
 * offset or pass a value to a fetcher. A target or argument of the wrong type fails only when
 * accept runs, with a ClassCastException.
 */
package app.dispatch;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl;
import com.zaxxer.sparsebits.SparseBitSet;

import java.util.Set;
import java.util.function.Consumer;

import org.apache.logging.log4j.util.PropertySource;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ConfigDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.AnnotationDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ElementImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.GroupImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RedefineDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.SchemaDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.etsi.uri.x01903.v13.impl.CertificateValuesTypeImpl;
import org.etsi.uri.x01903.v13.impl.GenericTimeStampTypeImpl;
import org.etsi.uri.x01903.v13.impl.SignedDataObjectPropertiesTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTAreaSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTCustSplitImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLineChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTPie3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTSurfaceChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTBackgroundFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.ss.usermodel.RangeCopier;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.xmlbeans.impl.store.DomImpl;

/**
 * Raw Consumer, so accept takes any Object and each case checks types only by casting.
 */
public final class ConsumerDispatcher implements Consumer{
    /**
     * Chooses the case in accept; it is final, so one instance always performs the same operation.
     */
    public final int opcode;
    /**
     * Receives the call; its runtime class must match the cast made by the case its opcode
     * selects.
     */
    public final Object target;

    public ConsumerDispatcher(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    // Applies the operation selected by opcode to target with the given argument.
    @Override
    public final void accept(Object o) {
        // Opcodes with a case pick it. Every other value, negative ones included, falls to
        // default. An unknown opcode is therefore not rejected but treated as a duotone HSL colour
        // removal.
        switch (this.opcode) {
            // Index cases cast the argument to Integer and unbox it, so a null argument throws
            // NullPointerException before the target method runs.
            case 0:
                ((AlternateContentDocumentImpl.AlternateContentImpl) this.target).removeChoice((Integer) o);
                // Each case returns at once; no case falls through to the next.
                return;
            case 1:
                ((MastersTypeImpl) this.target).removeMasterShortcut((Integer) o);
                return;
            case 2:
                ((ShapesTypeImpl) this.target).removeShape((Integer) o);
                return;
            case 3:
                ((TextTypeImpl) this.target).removeFld((Integer) o);
                return;
            // Adds the argument to the target set, and the argument must be a PropertySource;
            // add's boolean result is discarded, so the caller cannot tell whether the set
            // changed.
            case 4:
                ((Set) this.target).add((PropertySource) o);
                return;
            // Sets the bit of each code point of the String argument. The target must be the
            // SparseBitSet and the argument the String.
            case 5:
                ((String) o).codePoints().forEach(((SparseBitSet) this.target)::set);
                // For the string "ab" this sets bits 97 and 98; a character outside the basic
                // plane sets one bit for its full code point rather than two for its surrogate
                // halves.
                return;
            // There is no case 6 or 9, so those opcodes, like any above 28, reach default.
            case 7:
                ((ClientAnchor) this.target).setDx2((Integer) o);
                return;
            // The argument reaches setValue without a cast, so any type passes here.
            case 8:
                ((ParagraphPropertyFetcher) this.target).setValue(o);
                return;
            // Opcodes 10 to 28 each remove one indexed child from an XML schema, signature or
            // chart bean.
            case 10:
                ((DefinitionsDocumentImpl.DefinitionsImpl) this.target).removeTypes((Integer) o);
                return;
            case 11:
                ((ConfigDocumentImpl.ConfigImpl) this.target).removeExtension((Integer) o);
                return;
            case 12:
                ((AnnotationDocumentImpl.AnnotationImpl) this.target).removeDocumentation((Integer) o);
                return;
            case 13:
                ((ElementImpl) this.target).removeKey((Integer) o);
                return;
            case 14:
                ((GroupImpl) this.target).removeChoice((Integer) o);
                return;
            case 15:
                ((RedefineDocumentImpl.RedefineImpl) this.target).removeAnnotation((Integer) o);
                return;
            case 16:
                ((SchemaDocumentImpl.SchemaImpl) this.target).removeSimpleType((Integer) o);
                return;
            case 17:
                ((UnionDocumentImpl.UnionImpl) this.target).removeSimpleType((Integer) o);
                return;
            case 18:
                ((CertificateValuesTypeImpl) this.target).removeEncapsulatedX509Certificate((Integer) o);
                return;
            case 19:
                ((GenericTimeStampTypeImpl) this.target).removeInclude((Integer) o);
                return;
            case 20:
                ((SignedDataObjectPropertiesTypeImpl) this.target).removeIndividualDataObjectsTimeStamp((Integer) o);
                return;
            case 21:
                ((CTAreaSerImpl) this.target).removeTrendline((Integer) o);
                return;
            case 22:
                ((CTBarSerImpl) this.target).removeDPt((Integer) o);
                return;
            case 23:
                ((CTCustSplitImpl) this.target).removeSecondPiePt((Integer) o);
                return;
            case 24:
                ((CTLineChartImpl) this.target).removeSer((Integer) o);
                return;
            case 25:
                ((CTPie3DChartImpl) this.target).removeSer((Integer) o);
                return;
            case 26:
                ((CTScatterSerImpl) this.target).removeErrBars((Integer) o);
                return;
            case 27:
                ((CTSurfaceChartImpl) this.target).removeSer((Integer) o);
                return;
            case 28:
                ((CTBackgroundFillStyleListImpl) this.target).removePattFill((Integer) o);
                return;
            // Default casts to the duotone effect, so a target of any other type throws
            // ClassCastException here.
            default:
                ((CTDuotoneEffectImpl) this.target).removeHslClr((Integer) o);
                return;
        }
    }
}
