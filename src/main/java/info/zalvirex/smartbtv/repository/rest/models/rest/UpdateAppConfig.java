/*
 * Holds the update server's answer as two fields with getters.
 */
package info.zalvirex.smartbtv.repository.rest.models.rest;

/** The update server's answer: the newest version code and where its APK is. */
public final class UpdateAppConfig {
    private Integer versionCode;
    private String url;

    /**
     * Returns an Integer that may be null when the answer had no version code, so unboxing it
     * without a check can throw.
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }
}
