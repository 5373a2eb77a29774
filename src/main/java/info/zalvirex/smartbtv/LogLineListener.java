/*
 * Receives logcat lines one at a time from LogService.LogcatThread.
 */
package info.zalvirex.smartbtv;

public interface LogLineListener {
    void onLine(String line);
}
