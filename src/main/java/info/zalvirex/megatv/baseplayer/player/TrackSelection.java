/*
 * Holds the tracks offered for selection in two lists, together with a selected index that starts
 * at -1, outside any list position, and a previous index that starts at 0.
 */
package info.zalvirex.megatv.baseplayer.player;

import java.util.ArrayList;

import t4.h0_2;

public final class TrackSelection {

    public int selectedIndex = -1;
    public int lastSelectedIndex = 0;
    public final ArrayList<Track> primaryTracks = new ArrayList<>();
    public final ArrayList<Track> secondaryTracks = new ArrayList<>();


    /**
     * One track entry with final fields: its type, renderer, index and track positions, the h0_2
     * groups object stored as Object, a display label and a forced flag.
     */
    public static final class Track {
        public final int rendererIndex;
        public final int type;
        public final String fullLabel;
        public final boolean isForced;
        public final int index;
        public final int trackIndex;
        public final Object groups;

        /**
         * Shorter form that sets isForced to false.
         */
        public Track(int type, int rendererIndex, int index, int trackIndex, h0_2 groups, String fullLabel) {
            this(type, rendererIndex, index, trackIndex, groups, fullLabel, false);
        }

        /**
         * Parameter order puts type before rendererIndex; callers must keep that order, since both
         * are ints and swapping them compiles without error.
         */
        public Track(int type, int rendererIndex, int index, int trackIndex, h0_2 groups, String fullLabel, boolean isForced) {
            this.type = type;
            this.rendererIndex = rendererIndex;
            this.index = index;
            this.trackIndex = trackIndex;
            this.groups = groups;
            this.fullLabel = fullLabel;
            this.isForced = isForced;
        }

        @Override
        public String toString() {
            return "Track{type=" + this.type + ", fullLabel='" + this.fullLabel + "', isForced=" + this.isForced + ", index=" + this.index + ", trackIndex=" + this.trackIndex + ", groups=" + this.groups + ", type=" + this.type + "}";
        }
    }
}
