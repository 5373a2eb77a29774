/*
 * Playback commands and queries that JsPlayer forwards from page script; PlayerInteractor
 * implements them, and positions, durations and state come back as ints and a string.
 */
package app.update;

public interface PlayerInterface {
    void closeApp();

    int getCurrentPosition();

    int getDuration();

    String getState();

    void pause();

    void playSource(String url, int startPosition, boolean autoStart, String sourceTag, int errorCode);

    void resume();

    void seekTo(int position);

    void setMatchParent();

    void setSurfacePosition(float x, float y, float width, float height);

    void setVisibilityDebugInfo(boolean visible);

    void setVolume(float volume);

    void setWrapContent();

    void stop();
}
