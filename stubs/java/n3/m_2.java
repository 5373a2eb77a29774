// Stand-in for ExoPlayer's DeviceInfo (obfuscated as n3.m_2): the local playback device.
package n3;

public class m_2 {
    public final int playbackType = 0;
}
