/*
 * Two plain constants, with no fields or methods attached.
 */
package c.e.a.a.a.k;

/**
 * How a view stands to the ad views: a parent holds one; an underlying view is drawn beneath one.
 */
public enum d_2 {
    PARENT_VIEW,
    UNDERLYING_VIEW
}
