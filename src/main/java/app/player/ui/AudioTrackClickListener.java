/*
 * Applies the audio track picked in the track dialog to the fragment's media player, then
 * refreshes the dialog's checked items. The clicked row position indexes secondaryTracks, so that
 * list must be in the same order as the dialog rows.
 */
package app.player.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.megatv.baseplayer.player.TrackSelection;

public final class AudioTrackClickListener
  implements AdapterView.OnItemClickListener
{
  public final dialogs.TrackDialog trackAdapter;
  public final TrackSelection tracks;
  public final PlayerBaseFragment fragment;

  public AudioTrackClickListener(PlayerBaseFragment fragment, TrackSelection tracks, dialogs.TrackDialog trackAdapter)
  {
    this.fragment = fragment;
    this.tracks = tracks;
    this.trackAdapter = trackAdapter;
  }

  public void onItemClick(AdapterView parent, View v, int position, long id) {
    TrackSelection.Track track = this.tracks.secondaryTracks.get(position);
    Log.d("PlayerBaseFragment", "set audio track index: " + track.index);
    // Before switching, it saves the current position and sets seekAfterSwitch so the fragment can
    // seek back there once the switch is done.
    this.fragment.seekAfterSwitch = true;
    this.fragment.switchPosition = this.fragment.getCurrentPosition();
    int index = track.index;
    // A negative index marks the off row. It deselects only while a track is selected, so choosing
    // off twice sends nothing to the player.
    if (index < 0 && this.fragment.getTrackInfo().selectedIndex >= 0) {
      this.fragment.mediaPlayer.deselectTrack(track);
    } else if (index >= 0) {
      this.fragment.mediaPlayer.selectTrack(track);
    }
    // Runs after the player call so the dialog's marks follow the new selection.
    this.fragment.selectCurrentItems(trackAdapter);
  }
}
