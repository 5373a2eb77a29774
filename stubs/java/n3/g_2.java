// Stand-in for ExoPlayer's C: c ClearKey, d Widevine, e PlayReady DRM UUIDs.
package n3;

import java.util.UUID;

public class g_2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final UUID c = new UUID(0xe2719d58a985b3c9L, 0x781ab030af78d30eL);
    public static final UUID d = new UUID(0xedef8ba979d64aceL, 0xa3c827dcd51d21edL);
    public static final UUID e = new UUID(0x9a04f07998404286L, 0xab92e65be0885f95L);
}
