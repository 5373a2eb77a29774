/*
 * Logs each audio focus change it receives, turning the known focus codes into readable names
 * before writing them to the log.
 */
package app.player.ui;

import android.media.AudioManager;
import android.util.Log;

public final class AudioFocusLogger
  implements AudioManager.OnAudioFocusChangeListener
{
  public static final int DEFAULT_FOCUS_STATE = 0;

  public void onAudioFocusChange(int focusChange)
  {
    String description;
    // The codes follow AudioManager: 1 is a gain, -1 a lasting loss, -2 a transient loss and -3 a
    // transient loss that allows ducking.
    switch (focusChange)
    {
    case 1:
      description = "AUDIOFOCUS_GAIN";
      break;
    case -1:
      description = "AUDIOFOCUS_LOSS";
      break;
    case -2:
      description = "AUDIOFOCUS_LOSS_TRANSIENT";
      break;
    case -3:
      description = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
      break;
    // Any other code, such as 2 for a transient gain, is logged with its raw number.
    default:
      description = String.format("(AudioFocus state unknown: %d)", new Object[] { Integer.valueOf(focusChange) });
    }

    Log.i("g", "changed: " + description);
  }
}
