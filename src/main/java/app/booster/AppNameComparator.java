package app.booster;

import java.util.Comparator;

public class AppNameComparator implements Comparator {

    public AppNameComparator(WhitelistFragment2 WhitelistFragment2) {
    }

    /**
     * Compares labels with String.compareTo, which is case-sensitive: uppercase letters sort
     * before lowercase ones.
     */
    public int compare(Object a, Object b) {
        String appName1 = ((AppEntry) a).label;
        String appName2 = ((AppEntry) b).label;
        return appName1.compareTo(appName2);
    }
}
