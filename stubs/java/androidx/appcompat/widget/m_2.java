// Stand-in for ExoPlayer's DASH UtcTimingElement (under androidx.appcompat.widget.m_2).
package androidx.appcompat.widget;

public class m_2 {
    public final String schemeIdUri;
    public final String value;

    public m_2(String schemeIdUri, String value) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
    }
}
