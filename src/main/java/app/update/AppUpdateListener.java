/*
 * Callback contract for reporting an available app update, with its config, or that the update was
 * dismissed.
 */
package app.update;

import info.zalvirex.smartbtv.repository.rest.models.rest.UpdateAppConfig;

public interface AppUpdateListener {
    void onUpdateAvailable(UpdateAppConfig updateAppConfig);

    void onUpdateDismissed();
}
