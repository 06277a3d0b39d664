// Stand-in for the ad SDK's per-walk index of ad views part.
package com.startapp.sdk.adsbase;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import c.e.a.a.a.c.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Built by e() from the tracked sessions before a walk, dropped by f() after it.
 */
public class a_2 {
    private final HashMap<View, String> adViews = new HashMap<>();
    private final HashMap<View, List<String>> obstructions = new HashMap<>();
    private final HashMap<View, c.e.a.a.a.k.d_2> kinds = new HashMap<>();
    private HashSet<String> treeIds = new HashSet<>();
    private HashSet<String> stateIds = new HashSet<>();
    private int found;

    /** The session id of an ad view, else null. */
    public String a(View view) {
        return this.adViews.get(view);
    }

    /** Ids of the sessions that declared the view a friendly obstruction, else null. */
    public List<String> b(View view) {
        return this.obstructions.get(view);
    }

    public c.e.a.a.a.k.d_2 c(View view) {
        return this.kinds.get(view);
    }

    /** Ids of the sessions that want the native view tree. */
    public HashSet<String> c() {
        return this.treeIds;
    }

    /** Ids of the sessions that want only the state. */
    public HashSet<String> d() {
        return this.stateIds;
    }

    public void e() {
        for (d_2 session : c.e.a.a.a.d.a_2.c.a()) {
            (session.g ? this.treeIds : this.stateIds).add(session.h);
            this.adViews.put(session.a, session.h);
            for (View view : session.b) {
                List<String> ids = this.obstructions.get(view);
                if (ids == null) {
                    ids = new ArrayList<>();
                    this.obstructions.put(view, ids);
                }
                ids.add(session.h);
            }
            for (ViewParent parent = session.a.getParent(); parent instanceof View; parent = parent.getParent()) {
                this.kinds.put((View) parent, c.e.a.a.a.k.d_2.PARENT_VIEW);
            }
        }
        // Siblings drawn before a parent's child on the way to an ad, unless they hold or are an ad.
        for (View child : this.adViews.keySet()) {
            for (ViewParent parent = child.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
                ViewGroup group = (ViewGroup) parent;
                int at = group.indexOfChild(child);
                for (int i = 0; i < group.getChildCount(); i++) {
                    View sibling = group.getChildAt(i);
                    float dz = sibling.getZ() - child.getZ();
                    if ((dz < 0 || dz == 0 && i < at) && this.kinds.get(sibling) == null && !this.adViews.containsKey(sibling)) {
                        this.kinds.put(sibling, c.e.a.a.a.k.d_2.UNDERLYING_VIEW);
                    }
                }
                child = group;
            }
        }
    }

    public void f() {
        // New sets: the queued tasks keep the old ones.
        this.treeIds = new HashSet<>();
        this.stateIds = new HashSet<>();
        this.adViews.clear();
        this.obstructions.clear();
        this.kinds.clear();
    }

    /** Counts an ad view met in the walk. */
    public void g() {
        this.found++;
    }
}
