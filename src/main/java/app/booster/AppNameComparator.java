/*
 * Orders AppEntry objects by label; the Fragment passed to the constructor is ignored.
 */
package app.booster;

import androidx.fragment.app.Fragment;

import java.util.Comparator;

public class AppNameComparator implements Comparator {

    public AppNameComparator(Fragment fragment) {
    }

    /**
     * String.compareTo is case-sensitive, so "Zoo" sorts before "apple"; a null label throws.
     */
    public int compare(Object a, Object b) {
        String appName1 = ((AppEntry) a).label;
        String appName2 = ((AppEntry) b).label;
        return appName1.compareTo(appName2);
    }
}
