// Stand-in for ExoPlayer's DefaultTrackSelector: d_3 its lock, h its
// parameters (c_2, built by c_2.a_2: n preferred text languages, O disabled renderers, N selection
// overrides d per renderer and groups), c the last mapped track info; k/l set the parameters and
// make the player select again. Per renderer it selects the overridden group, or else the first
// video and audio group and a text group only in a preferred language.
package l5;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n3.Renderer;
import n3.i0_2;
import t4.g0_2;
import t4.h0_2;

public class f_2 {
    public final Object d_3 = new Object();
    public c_2 h;
    public i_2.a_2 c;
    Runnable invalidationListener;

    public f_2(Context context, a_2.b_2 trackSelectionFactory) {
        this.h = new c_2(new c_2.a_2(context));
    }

    public void k(c_2 parameters) {
        setParameters(parameters);
    }

    public void l(c_2 parameters) {
        setParameters(parameters);
    }

    void setParameters(c_2 parameters) {
        synchronized (d_3) {
            h = parameters;
        }
        Runnable listener = invalidationListener;
        if (listener != null) listener.run();
    }

    public void init(Runnable invalidationListener) {
        this.invalidationListener = invalidationListener;
    }

    public void b() {
        invalidationListener = null;
    }

    /** The selected group of each renderer (-1 for none) over the groups mapped to it. */
    public int[] selectTracks(Renderer[] renderers, List<g0_2> groups) {
        c_2 parameters;
        synchronized (d_3) {
            parameters = h;
        }
        h0_2[] mapped = new h0_2[renderers.length];
        int[] selected = new int[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            List<g0_2> own = new ArrayList<>();
            for (g0_2 group : groups) if (group.l[0].trackType() == renderers[r].t()) own.add(group);
            mapped[r] = h0_2.of(own);
            selected[r] = -1;
            if (own.isEmpty() || parameters.O.get(r)) continue;
            Map<h0_2, d> overrides = parameters.N.get(r);
            d override = overrides == null ? null : overrides.get(mapped[r]);
            if (override != null) {
                if (override.tracks.length > 0 && override.groupIndex < own.size()) selected[r] = override.groupIndex;
                continue;
            }
            int type = renderers[r].t();
            if (type == 1 || type == 2) {
                selected[r] = 0;
            } else if (type == 3) {
                for (int g = 0; g < own.size() && selected[r] == -1; g++) {
                    i0_2 format = own.get(g).l[0];
                    boolean forced = (format.l & 2) != 0;
                    if (forced || (format.k != null && parameters.n.contains(format.k.toLowerCase(java.util.Locale.ROOT)))) selected[r] = g;
                }
            }
        }
        c = new i_2.a_2(mapped);
        return selected;
    }

    /** SelectionOverride: the group and its tracks (none disables the renderer); type is the reason. */
    public static final class d {
        public final int groupIndex;
        public final int type;
        public final int[] tracks;

        public d(int groupIndex, int type, int[] tracks) {
            this.groupIndex = groupIndex;
            this.type = type;
            this.tracks = tracks;
        }
    }

    public static final class c_2 {
        public final List<String> n;
        public final SparseBooleanArray O;
        public final SparseArray<Map<h0_2, d>> N;

        public c_2(a_2 builder) {
            this.n = builder.n;
            this.O = builder.O.clone();
            this.N = new SparseArray<>();
            for (int i = 0; i < builder.N.size(); i++) N.put(builder.N.keyAt(i), new HashMap<>(builder.N.valueAt(i)));
        }

        public static final class a_2 {
            public List<String> n = new ArrayList<>();
            public final SparseBooleanArray O;
            public final SparseArray<Map<h0_2, d>> N;

            public a_2(Context context) {
                O = new SparseBooleanArray();
                N = new SparseArray<>();
            }

            public a_2(c_2 parameters) {
                n = parameters.n;
                O = parameters.O.clone();
                N = new SparseArray<>();
                for (int i = 0; i < parameters.N.size(); i++) N.put(parameters.N.keyAt(i), new HashMap<>(parameters.N.valueAt(i)));
            }

            /** setSelectionOverride */
            public a_2 i(int rendererIndex, h0_2 groups, d override) {
                Map<h0_2, d> overrides = N.get(rendererIndex);
                if (overrides == null) N.put(rendererIndex, overrides = new HashMap<>());
                overrides.put(groups, override);
                return this;
            }

            /** A setting the stand-in's selection does not weigh. */
            public a_2 e() {
                return this;
            }

            /** A setting the stand-in's selection does not weigh. */
            public a_2 g() {
                return this;
            }
        }
    }
}
