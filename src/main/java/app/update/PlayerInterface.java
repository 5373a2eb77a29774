package app.update;

public interface PlayerInterface {
    void closeApp();

    int getCurrentPosition2();

    int getDuration();

    String getState();

    void pause2();

    void playSource2(String url, int startPosition, boolean autoStart, String sourceTag, int errorCode);

    void resume();

    void seekTo2(int position);

    void setMatchParent();

    void setSurfacePosition(float x, float y, float width, float height);

    void setVisibilityDebugInfo(boolean visible);

    void setVolume(float volume);

    void setWrapContent();

    void stop();
}
