// Stand-in for ExoPlayer's DeviceInfo: the local playback device.
package n3;

public class m_2 {
    public final int playbackType = 0;
}
