/*
 * Orders AppEntry objects so whitelisted entries come first. Entries with equal flags compare as
 * 0, so a stable sort keeps their earlier order, for example by name.
 */
package app.booster;

import androidx.fragment.app.Fragment;

import java.util.Comparator;

public class EnabledFirstComparator implements Comparator {

    public EnabledFirstComparator(Fragment fragment) {
    }

    public int compare(Object a, Object b) {
        boolean whitelisted1 = ((AppEntry) a).whitelisted;
        boolean whitelisted2 = ((AppEntry) b).whitelisted;

        int result = 0;
        if (whitelisted1 && !whitelisted2) {
            result = -1;
        } else if (!whitelisted1 && whitelisted2) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }
}
