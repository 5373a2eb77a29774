// Stand-in for ExoPlayer's DataSource as far as its Factory (a_2) is named.
package n5;

public interface j_2 {
    interface a_2 {
        DataSource a();
    }
}
