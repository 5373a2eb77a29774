/*
 * Applies the subtitle track picked in the track dialog to the fragment's media player and
 * refreshes the dialog's checked items. Rows map to primaryTracks by position. Unlike the audio
 * listener, it requests no seek after the switch.
 */
package app.player.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.megatv.baseplayer.player.TrackSelection;

public final class SubtitleTrackClickListener
  implements AdapterView.OnItemClickListener
{
  public final dialogs.TrackDialog trackAdapter;
  public final TrackSelection tracks;
  public final PlayerBaseFragment fragment;

  public SubtitleTrackClickListener(PlayerBaseFragment fragment, TrackSelection tracks, dialogs.TrackDialog trackAdapter)
  {
    this.fragment = fragment;
    this.tracks = tracks;
    this.trackAdapter = trackAdapter;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    TrackSelection.Track track = this.tracks.primaryTracks.get(position);
    Log.d("PlayerBaseFragment", "set subs track index: " + track.index);
    int index = track.index;
    // A negative index is the off row: the player is told to deselect only if a track is currently
    // selected, and the click is ignored otherwise.
    if (index < 0 && this.fragment.getTrackInfo().selectedIndex >= 0) {
      this.fragment.mediaPlayer.deselectTrack(track);
    } else if (index >= 0) {
      this.fragment.mediaPlayer.selectTrack(track);
    }
    // Refreshing after the player call keeps the dialog's marks in step with the new selection.
    this.fragment.selectCurrentItems(trackAdapter);
  }
}
