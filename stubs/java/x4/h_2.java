// Stand-in for ExoPlayer's DASH ProgramInformation.
package x4;

public class h_2 {
    public final String title;

    public h_2(String title) {
        this.title = title;
    }
}
