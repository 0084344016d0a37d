/*
 * Runs one of thirty two-argument actions on a target object fixed at construction, with the
 * action picked by an integer selector that is also fixed. Most branches cast the target to a
 * specific XML bean type, read the first argument as an int index and the second as an element,
 * and replace the element at that index. Selector 5 instead stores a supplier in a Map under a
 * String key, and selector 6 writes one element of a double array into an XML value. Selectors 0
 * to 28 each pick their own branch, and every other value, negative or larger, runs the default
 * branch.
 */
package app.adapters;

import com.microsoft.schemas.office.visio.x2012.main.CellType;
import com.microsoft.schemas.office.visio.x2012.main.ConnectType;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.SectionTypeImpl;
import com.microsoft.schemas.vml.CTHandles;
import com.microsoft.schemas.vml.CTTextPath;
import com.microsoft.schemas.vml.CTTextbox;
import com.microsoft.schemas.vml.impl.CTGroupImpl;
import com.microsoft.schemas.vml.impl.CTLineImpl;
import com.microsoft.schemas.vml.impl.CTShapetypeImpl;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlObjectBase;
import org.apache.xmlbeans.impl.xb.substwsdl.impl.DefinitionsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.Qnameconfig;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ConfigDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.Attribute;
import org.apache.xmlbeans.impl.xb.xsdschema.ExplicitGroup;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.ComplexTypeImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.GroupImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.RealGroupImpl;
import org.etsi.uri.x01903.v13.CertIDType;
import org.etsi.uri.x01903.v13.EncapsulatedPKIDataType;
import org.etsi.uri.x01903.v13.impl.CertIDListTypeImpl;
import org.etsi.uri.x01903.v13.impl.OCSPValuesTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChartLines;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPieSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTScatterSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTSurfaceSer;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTUnsignedInt;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTAreaChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBubbleSerImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTLine3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTOfPieChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTScatterChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTSurface3DChartImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTConnectionSite;
import org.openxmlformats.schemas.drawingml.x2006.main.CTDuotoneEffect;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNoFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTOfficeArtExtension;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPath2DLineTo;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSRgbColor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextField;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTBackgroundFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTConnectionSiteListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTDuotoneEffectImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTEffectContainerImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTFillStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTOfficeArtExtensionListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTextParagraphImpl;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * BiConsumer that performs one of several setter calls on the target with its
 * two arguments, chosen by the selector.
 */
public final class SwitchBiConsumer implements BiConsumer {

    /**
     * Each call recomputes the casts, so a target or argument of the wrong type throws
     * ClassCastException only here, not at construction. Where t is cast to int it is first cast
     * to Integer and then unboxed, so a null t throws NullPointerException before the setter is
     * reached.
     */
    @Override
    public final void accept(final Object t, final Object u) {
        // Every case ends in break, so exactly one setter runs per call and no branch falls
        // through into the next.
        switch (selector) {
            // Example: with selector 0 and arguments (2, c), the connect at index 2 of the target
            // is replaced by c, and the other elements stay where they are.
            case 0:
                ((ConnectsTypeImpl) target).setConnectArray(((int) t), ((ConnectType) u));
                break;
            case 1:
                ((SectionTypeImpl) target).setCellArray(((int) t), ((CellType) u));
                break;
            case 2:
                ((CTGroupImpl) target).setHandlesArray(((int) t), ((CTHandles) u));
                break;
            case 3:
                ((CTLineImpl) target).setTextpathArray(((int) t), ((CTTextPath) u));
                break;
            case 4:
                ((CTShapetypeImpl) target).setTextboxArray(((int) t), ((CTTextbox) u));
                break;
            // The cast of u to TextProp sits inside the lambda, so a u of another type is not
            // detected here. It surfaces only when the stored supplier's get is called, and the
            // raw Map cast makes the put itself unchecked.
            case 5:
                // In this branch the target is a Map and t is a String key, not an index. Because
                // both are reference casts, null values pass the casts.
                // The key gets a supplier of the TextProp u.
                ((Map) target).put((String) t, (Supplier<TextProp>) () -> (TextProp) u);
                break;
            // Example: with target {1.5, 2.5} and u equal to 1, t is given 2.5. A u outside the
            // array bounds throws ArrayIndexOutOfBoundsException, and a null u throws
            // NullPointerException when it is unboxed.
            case 6:
                // The target is a double array, t the XML value and u the boxed index of the
                // element that t takes.
                ((XmlObjectBase) t).setDoubleValue(((double[]) target)[(Integer) u]);
                break;
            case 7:
                ((DefinitionsDocumentImpl.DefinitionsImpl) target).setMessageArray(((int) t), (XmlObject) u);
                break;
            case 8:
                ((ConfigDocumentImpl.ConfigImpl) target).setQnameArray(((int) t), ((Qnameconfig) u));
                break;
            case 9:
                ((DownloadedSchemaEntryImpl) target).setSchemaLocationArray(((int) t), ((String) u));
                break;
            case 10:
                ((ComplexTypeImpl) target).setAttributeArray(((int) t), ((Attribute) u));
                break;
            case 11:
                ((GroupImpl) target).setSequenceArray(((int) t), ((ExplicitGroup) u));
                break;
            case 12:
                ((RealGroupImpl) target).setChoiceArray(((int) t), ((ExplicitGroup) u));
                break;
            case 13:
                ((CertIDListTypeImpl) target).setCertArray(((int) t), ((CertIDType) u));
                break;
            case 14:
                ((OCSPValuesTypeImpl) target).setEncapsulatedOCSPValueArray(((int) t), ((EncapsulatedPKIDataType) u));
                break;
            case 15:
                ((CTAreaChartImpl) target).setAxIdArray(((int) t), ((CTUnsignedInt) u));
                break;
            case 16:
                ((CTBarChartImpl) target).setSerLinesArray(((int) t), ((CTChartLines) u));
                break;
            case 17:
                ((CTBubbleSerImpl) target).setDPtArray(((int) t), ((CTDPt) u));
                break;
            case 18:
                ((CTLine3DChartImpl) target).setAxIdArray(((int) t), ((CTUnsignedInt) u));
                break;
            case 19:
                ((CTOfPieChartImpl) target).setSerArray(((int) t), ((CTPieSer) u));
                break;
            case 20:
                ((CTScatterChartImpl) target).setSerArray(((int) t), ((CTScatterSer) u));
                break;
            case 21:
                ((CTSurface3DChartImpl) target).setSerArray(((int) t), ((CTSurfaceSer) u));
                break;
            case 22:
                ((CTBackgroundFillStyleListImpl) target).setNoFillArray(((int) t), ((CTNoFillProperties) u));
                break;
            case 23:
                ((CTConnectionSiteListImpl) target).setCxnArray(((int) t), ((CTConnectionSite) u));
                break;
            case 24:
                ((CTDuotoneEffectImpl) target).setSrgbClrArray(((int) t), ((CTSRgbColor) u));
                break;
            case 25:
                ((CTEffectContainerImpl) target).setDuotoneArray(((int) t), ((CTDuotoneEffect) u));
                break;
            case 26:
                ((CTFillStyleListImpl) target).setBlipFillArray(((int) t), ((CTBlipFillProperties) u));
                break;
            case 27:
                ((CTOfficeArtExtensionListImpl) target).setExtArray(((int) t), ((CTOfficeArtExtension) u));
                break;
            case 28:
                ((CTPath2DImpl) target).setLnToArray(((int) t), ((CTPath2DLineTo) u));
                break;
            // Reached for any selector other than 0 to 28, such as -1 or 29. In those cases the
            // target must be a text paragraph bean, or the cast fails.
            default:
                ((CTTextParagraphImpl) target).setFldArray(((int) t), ((CTTextField) u));
                break;
        }
    }

    /**
     * Chooses the branch in accept. It is final, so one instance always performs the same action
     * on every call.
     */
    public final int selector;
    /**
     * Receiver of every call. It is stored as Object and cast to the type that the selected branch
     * needs: an XML bean, a Map, or a double array.
     */
    public final Object target;

    /**
     * Takes the target and selector without checking that they match. A wrong pairing is only
     * noticed when accept casts the target.
     */
    public SwitchBiConsumer(Object t, int selector) {
        this.selector = selector;
        target = t;
    }

}
