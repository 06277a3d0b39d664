// Stand-in for the ad SDK's view state processor holder part.
package com.startapp.sdk.ads.video;

import c.e.a.a.a.f.a_2;

public class VideoUtil {
    private final a_2 processor = new a_2();

    public a_2 a() {
        return this.processor;
    }
}
