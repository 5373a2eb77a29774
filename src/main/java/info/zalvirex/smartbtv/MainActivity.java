/*
 * Main screen holding a WebView page and a video player fragment in one layout, with the page
 * driving the app through three JavaScript objects: Player, Device and HomeScreenContent. onCreate
 * parses an optional channel deep link, sets up the splash and window, binds the views, registers
 * the JavaScript objects and loads the first page through loadStartUrl. Lifecycle events and the
 * back key are passed to page functions such as onActivityStart(). Update checks run from onStart
 * and after an activity result. Their outcome returns through onUpdateAvailable and
 * onUpdateDismissed, which share updateDialog.
 */
package info.zalvirex.smartbtv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.y_2;
import kotlin.collections.CollectionsKt;

import e.g_2;

import kotlin.jvm.internal.Intrinsics;

import h0.j_2;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment;
import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment.PlayerState;
import info.zalvirex.smartbtv.databinding.ActivityMainBinding;
import info.zalvirex.smartbtv.repository.rest.models.rest.UpdateAppConfig;

import java.util.List;

import k0.h0_2;
import k0.i0_2;

import app.update.AppUpdateListener;
import app.update.DeviceInteractor;
import app.update.ExitDialogClickListener;
import app.update.HomeScreenInteractor;
import app.update.JsDevice;
import app.update.JsHomeScreenContent;
import app.update.JsPlayer;
import app.update.PlayerInteractor;
import app.update.VideoPlayerFragment;
import app.update.WebViewPlayerListener;

public final class MainActivity extends g_2 implements AppUpdateListener {
    public static final int DEFAULT_VALUE;
    /**
     * Connection-error dialog stored by onUpdateDismissed. onStart dismisses it, and
     * onUpdateAvailable treats a non-null value as a reason to reload the start page.
     */
    public AlertDialog updateDialog;
    /**
     * Set in onCreate. Later methods throw UninitializedPropertyAccessException if it is still
     * null.
     */
    public ActivityMainBinding binding;
    public DeviceInteractor deviceInteractor;
    public PlayerInteractor playerInteractor;
    /**
     * Starts true and is set to false when the first page begins loading.
     */
    public boolean firstLoad = true;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstState) {
        // Deep link parsing: a path containing /tv_channels/id/ takes its third segment as the
        // channel id. For example, /tv_channels/id/42 has segments tv_channels, id and 42, giving
        // 42. Fewer than three segments, another path, or no data gives null.
        Integer startedChannelId = null;
        Uri data = getIntent().getData();
        if (data == null) {
            startedChannelId = null;
        } else {
            String path = data.getPath();
            boolean contains = path != null && path.contains("/tv_channels/id/");
            startedChannelId = null;
            if (contains) {
                List<String> segments = data.getPathSegments();
                String segment = segments == null || segments.size() < 3 ? null : segments.get(2);
                if (segment == null) {
                    startedChannelId = null;
                } else {
                    try {
                        startedChannelId = Integer.parseInt(segment);
                    } catch (NumberFormatException e) {
                        // a link without a channel number opens the start page
                        startedChannelId = null;
                    }
                }
            }
        }
        Log.d("MainActivity", "onCreate: startedChannelId=" + startedChannelId);

        // Splash setup runs before super.onCreate, with j_2 on API 31 and later and l_2 below
        // that.
        h0.l_2 splashScreen = null;
        if (Build.VERSION.SDK_INT >= 31) {
            splashScreen = new j_2(this);
        } else {
            splashScreen = new h0.l_2(this);
        }
        splashScreen.a();
        splashScreen.b(new SplashKeepCondition(6, this));
        splashScreen.c(new n3.l_2(20));
        // After 5 seconds, FirstLoadTimeout runs on the main thread whether or not a page has
        // started loading.
        new Handler(Looper.getMainLooper()).postDelayed(new FirstLoadTimeout(16, this), 5000);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 30) {
           i0_2.a(window, false);
        } else {
           h0_2.a(window, false);
        }

        super.onCreate(savedInstState);
        // The layout is bound by hand. id is set before each lookup, so when a view is missing,
        // the exception at the end names the lookup that failed; for example, a layout without
        // web_view reports web_view.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id = R.id.player_container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.player_container);
        if (container != null) {
            FrameLayout root = (FrameLayout) view;
            id = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
            if (webView != null) {
                binding = new ActivityMainBinding(root, container, root, webView);
                setContentView(root);

                // The player reports back to the page through WebViewPlayerListener, which wraps
                // this same WebView.
                VideoPlayerFragment playerFragment = new VideoPlayerFragment();
                WebView wv = binding.webView;
                Intrinsics.checkNotNullExpressionValue(wv, "binding.webView");
                playerFragment.playerListener = new WebViewPlayerListener(wv);
                y_2 manager = x_3.a.m;
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);

                transaction.e(R.id.player_container, playerFragment, null, 2);
                transaction.d(false);
                // A transparent background keeps whatever lies under the WebView in the root
                // FrameLayout visible.
                binding.webView.setBackgroundColor(Color.TRANSPARENT);
                CookieManager.getInstance().setAcceptCookie(true);
                binding.webView.getSettings().setJavaScriptEnabled(true);
                binding.webView.getSettings().setLoadWithOverviewMode(true);
                binding.webView.getSettings().setUseWideViewPort(true);
                binding.webView.getSettings().setLoadWithOverviewMode(true);
                binding.webView.getSettings().setDomStorageEnabled(true);
                binding.webView.getSettings().setTextZoom(100);
                binding.webView.getSettings().setNeedInitialFocus(false);
                // File access stays on, while scripts loaded from file URLs are denied other file
                // URLs and other origins.
                binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                binding.webView.getSettings().setAllowFileAccess(true);
                binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
                binding.webView.getSettings().setAllowContentAccess(true);
                // PlayerInteractor and DeviceInteractor share playerFragment and are kept in
                // fields for onStart and onActivityResult. The second argument to
                // addJavascriptInterface is the global name the page script uses.
                playerInteractor = new PlayerInteractor(playerFragment);
                binding.webView.addJavascriptInterface(new JsPlayer(playerInteractor), "Player");
                deviceInteractor = new DeviceInteractor(this, playerFragment, this);
                binding.webView.addJavascriptInterface(new JsDevice(deviceInteractor), "Device");
                // HomeScreenContent works on the app-private MAIN_PREF preferences.
                SharedPreferences pref = getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(pref, "context.getSharedPrefere\u2026F\", Context.MODE_PRIVATE)");
                binding.webView.addJavascriptInterface(new JsHomeScreenContent(new HomeScreenInteractor(this, pref)), "HomeScreenContent");
                binding.webView.setWebChromeClient(new ConsoleLogClient());
                // This client handles only the first page start. It clears firstLoad, then
                // replaces itself with a plain WebViewClient, so later page loads skip it.
                binding.webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                        firstLoad = false;
                        ActivityMainBinding read = MainActivity.this.binding;
                        if (read == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        } else {
                            read.webView.setWebViewClient(new WebViewClient());
                        }
                    }
                });
                // channelId from the deep link is used only when no url extra is accepted.
                loadStartUrl(startedChannelId);
                return;
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Each start dismisses any error dialog, then either asks ApkInstallerActivity for install
     * permission or checks for a new version, and finally calls onActivityStart() in the page.
     */
    @Override
    public final void onStart() {
        super.onStart();
        PlayerInteractor currentInteractor = playerInteractor;
        PlayerState state;
        if (currentInteractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerInteractor");
            return;
        } else {
            state = currentInteractor.presenter.playerState;
        }

        Intrinsics.checkNotNullExpressionValue(state, "player.state");
        Log.d("MainActivity", "onStart: " + state);
        Dialog dialog = updateDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        int sdkInt = Build.VERSION.SDK_INT;
        boolean noInstallPermissions = false;
        // On API 26 and later without permission to install packages, the installer screen opens
        // with REQUIRE_PERMISSIONS and request code 1. The version check is then left to
        // onActivityResult.
        if (sdkInt >= 26 &&
                !getPackageManager().canRequestPackageInstalls()) {
            startActivityForResult(new Intent(this, ApkInstallerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("REQUIRE_PERMISSIONS", true), 1);
            noInstallPermissions = true;
        }
        if (!noInstallPermissions) {
            // isIdle holds Prepared, Started and Paused. The version check runs only when the
            // player is in none of these, so it is skipped while a video is prepared, playing or
            // paused.
            List<PlayerState> isIdle = CollectionsKt.listOf(new PlayerState[]{PlayerState.Prepared, PlayerState.Started, PlayerState.Paused});

            PlayerInteractor interactor = playerInteractor;
            PlayerState currentState;
            if (interactor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playerInteractor");
                return;
            } else {
                currentState = interactor.presenter.playerState;
            }

            Intrinsics.checkNotNullExpressionValue(currentState, "player.state");
            if (!isIdle.contains(currentState)) {
                DeviceInteractor device = deviceInteractor;
                if (device == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deviceInteractor");
                    return;
                }
                device.checkNewAppVersion();
            }
        }

        ActivityMainBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return;
        }
        // Tells the page the activity has started; the script result is ignored.
        currentBinding.webView.evaluateJavascript("onActivityStart()",  null);
    }

    @Override
    public final void onUpdateAvailable(UpdateAppConfig updateAppConfig) {
        Intrinsics.checkNotNullParameter(updateAppConfig, "updateAppConfig");
        // A stored dialog means an earlier check ended in onUpdateDismissed. The start page is
        // reloaded without a channel, and the reference is dropped without dismissing the dialog
        // here.
        if (updateDialog != null) {
            loadStartUrl(null);
            updateDialog = null;
        }

        Log.d("InstallApkActivity", "runUpdateIfNeed: " + "new version code: " + updateAppConfig.getVersionCode() + ", current: " + 40);
        // 40 is compared as the running version code. A config with 41 opens ApkInstallerActivity
        // with its url as APK_URL; 40, anything lower, or a null code does nothing.
        if (updateAppConfig.getVersionCode() != null && updateAppConfig.getVersionCode() > 40) {
            startActivity(new Intent(this, ApkInstallerActivity.class).putExtra("APK_URL", updateAppConfig.getUrl()));
        }
    }

    /**
     * Loads the launching intent's url extra when it passes the site check, otherwise the bundled
     * index.html, and then focuses the WebView.
     */
    public final void loadStartUrl(Integer channelId) {
        String url = null;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                url = extras.getString("url");
            }
        }

        String startUrl = "file:///android_asset/index.html";
        Log.d("MainActivity", "onCreate: url=" + url);
        // The page gets the Device, Player and HomeScreenContent objects, so only a page of the
        // app's own site is loaded from the extra; any other opens the start page.
        String site = getString(R.string.app_site);
        // Example with site a.b: host a.b or tv.a.b passes, but host xa.b fails because the suffix
        // test includes the dot. A url without a host is dropped.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equals(site) || host.endsWith("." + site))) {
            url = null;
        }
        // With no accepted url, channelId 42 loads index.html with #/channels/42 appended, and
        // null loads the plain page.
        if (TextUtils.isEmpty(url)) {
            ActivityMainBinding assetBinding = binding;
            if (assetBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                return;
            }

            if (channelId != null) {
                startUrl = "file:///android_asset/index.html#/channels/" + channelId;
            }

            assetBinding.webView.loadUrl(startUrl);
        } else {
            ActivityMainBinding urlBinding = binding;
            if (urlBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                return;
            }

            WebView webView = urlBinding.webView;
            Intrinsics.checkNotNull(url);
            webView.loadUrl(url);
        }

        // Focus goes to the WebView after either kind of load, so key input reaches the page.
        ActivityMainBinding focusBinding = binding;
        if (focusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return;
        } else {
            focusBinding.webView.requestFocus();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, whose only button exits through
     * ExitDialogClickListener. -1 is the positive button, which gets focus, and the dialog is kept
     * in updateDialog for onStart and onUpdateAvailable.
     */
    @Override
    public final void onUpdateDismissed() {
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setTitle(getString(R.string.connection_error)).setPositiveButton(getString(R.string.exit), new ExitDialogClickListener(this)).setCancelable(false).create();
        dialog.show();
        View button = dialog.getButton(-1);
        if (button != null) {
            button.requestFocus();
        }

        updateDialog = dialog;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 equals Activity.RESULT_FIRST_USER. Any request returning it triggers the
        // version check that onStart skipped; the request code is not examined.
        if (resultCode == 1) {
            DeviceInteractor device = deviceInteractor;
            if (device == null) {
                Intrinsics.throwUninitializedPropertyAccessException("deviceInteractor");
            } else {
                device.checkNewAppVersion();
            }
        }
    }

    /**
     * super is not called, so Back does not close the activity by itself. The page decides what
     * happens in onActivityBackPressed().
     */
    @Override
    public final void onBackPressed() {
        Log.d("MainActivity", "onBackPressed: ");

        ActivityMainBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            currentBinding.webView.evaluateJavascript("onActivityBackPressed()",  null);
        }

    }

    /**
     * Pause, resume and stop are each passed to a page function named after the event; none of
     * them waits for a result.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Log.d("MainActivity", "onPause: ");
        ActivityMainBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            currentBinding.webView.evaluateJavascript("onActivityPause()",  null);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("MainActivity", "onResume: ");
        ActivityMainBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            currentBinding.webView.evaluateJavascript("onActivityResume()",  null);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("MainActivity", "onStop: ");
        ActivityMainBinding currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            currentBinding.webView.evaluateJavascript("onActivityStop()",  null);
        }

    }
}
