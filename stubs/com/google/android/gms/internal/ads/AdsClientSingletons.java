// Stand-in for the Google Mobile Ads SDK's shared objects: only the flag store.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class AdsClientSingletons {

    public static final AdsClientSingletons instance = new AdsClientSingletons();

    /** Flag name -> value, filled by AdsFlags.initialize. */
    public final Map<String, Boolean> flagStore = new HashMap<String, Boolean>();
}
