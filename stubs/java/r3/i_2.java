// Stand-in for ExoPlayer's DrmSessionManager; a is the manager for clear content.
package r3;

public interface i_2 {
    i_2 a = new i_2() {
    };
}
