/*
 * Groups attribute ids into static int arrays. Ten literal arrays are named after their first
 * element in hex: for example, 0x7f040151 is 2130968913. Two further fields point at arrays
 * defined in R.styleable.
 */
package app.config;

// Attribute id arrays; each field is named after its first attribute id in hex.
public final class StyleableArrays {
    public static final int[] styleable7f040151 = {2130968913};
    public static final int[] styleable7f04002d = {2130968621, 2130968622, 2130968881, 2130969060, 2130969061, 2130969115, 2130969400};
    public static final int[] styleable7f04007d = {2130968701, 2130968702, 2130968876, 2130968904, 2130968905, 2130968906, 2130969044, 2130969045, 2130969046, 2130969202};
    public static final int[] styleable7f0400b1 = {2130968753};
    public static final int[] styleable7f04011a = {2130968858, 2130969236, 2130969388, 2130969507};
    public static final int[] styleable7f0401af = {2130969007, 2130969008};
    public static final int[] styleable7f040297 = {2130969239};
    public static final int[] styleable7f040023 = {2130968611, 2130968898, 2130968899, 2130969528};
    public static final int[] styleable7f040129 = {2130968873, 2130968874, 2130968875, 2130969048, 2130969096, 2130969105, 2130969106, 2130969548, 2130969549, 2130969582, 2130969585, 2130969586};
    public static final int[] styleable7f04018c = {2130968972, 2130969373};
    /**
     * This assigns a reference, not a copy, so this field and R.styleable share one array object.
     * Unlike the int constants in ResourceIds, array fields are not compile-time constants and are
     * read at run time.
     */
    public static final int[] toolTipContainer = com.taltator.trackmyvehicle.vts.R.styleable.ToolTipContainer;
    public static final int[] trackingFilterContainer = com.taltator.trackmyvehicle.vts.R.styleable.TrackingFilterContainer;
}
