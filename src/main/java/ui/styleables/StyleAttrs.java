/*
 * A public constant table of fifteen int ids, sorted in ascending order.
 */
package ui.styleables;

public final class StyleAttrs {
    public static final int[] attrIds = {2130968620, 2130968621, 2130968703, 2130968771, 2130968935, 2130968965,
            2130968968, 2130968969, 2130968978, 2130968979, 2130969020, 2130969037, 2130969097, 2130969098,
            2130969124};
}
