/*
 * Builds a title-less debug dialog that shows build and device details and records the same values
 * in a PostPayload. onCreateView gathers label and version lines for four package names, the
 * build's incremental version, the model and the MAC. It shows them in text views and copies them
 * into the payload's params and mac field. It then starts two background threads: a CPU load task
 * and a ping loss task. Each reports through a nested callback that holds this dialog and the
 * inflated view. The static instance reference is cleared when the dialog is dismissed.
 */
package app.debugdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import info.zalvirex.smartbtv.R;

import java.util.Arrays;
import java.util.List;

import diagnostics.CpuLoadMonitor;
import diagnostics.CpuLoadTask;
import diagnostics.DebugInfoParser;
import diagnostics.DiagnosticsRunner;
import diagnostics.PingLossTask;
import diagnostics.PostPayload;

import app.system.DeviceInfo;

public final class DeviceInfoDialog extends DialogFragment {

  /**
   * Filled under the keys "HWVersion", "stb_type" and "GUIVersion" plus mac; the callbacks can
   * reach it through their dialog field.
   */
  public final PostPayload info = new PostPayload();

  /**
   * Only cleared in this class (in onDismiss), so callers must not assume it stays non-null.
   */
  public static DeviceInfoDialog instance;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set in onCreate because the style must be in place before onCreateDialog builds the dialog.
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // requestFeature has to run before the window gets content, which happens only after
    // onCreateView returns.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    Dialog dialog = getDialog();
    dialog.setTitle("Title!");

    // attachToRoot is false because the DialogFragment attaches the returned view itself.
    View view = inflater.inflate(R.layout.debug_device_info, container, false);

    TextView guiVersion = view.findViewById(R.id.text_view_gui_version);
    TextView hwVersion = view.findViewById(R.id.text_view_hw_version);
    TextView stbType = view.findViewById(R.id.text_view_stb_type);
    TextView macAddress = view.findViewById(R.id.text_view_mac);

    List<String> appList = Arrays.asList("info.zalvirex.btvstb",
        "info.zalvirex.launcher",
        "info.zalvirex.ogotv",
        "info.zalvirex.weather.app");
    // Gets one "label - version" line per installed package, so if two of the four are installed
    // it holds two lines.
    StringBuilder output = new StringBuilder();
    for (String app : appList) {
      final PackageManager pm;
      final PackageInfo pkgInfo;
      try {
        pm = getActivity().getPackageManager();
        pkgInfo = getActivity().getPackageManager().getPackageInfo(app, 0);
        output.append(
            String.format("%s - %s\n", pm.getApplicationLabel(pkgInfo.applicationInfo),
                pkgInfo.versionName));
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    hwVersion.setText(Build.VERSION.INCREMENTAL);
    info.params.put("HWVersion", Build.VERSION.INCREMENTAL);

    stbType.setText(Build.MODEL);
    info.params.put("stb_type", Build.MODEL);

    // ipAndMac() is called once for the view and again for the payload, so the two values come
    // from separate lookups.
    macAddress.setText(DeviceInfo.ipAndMac().mac);
    info.mac = DeviceInfo.ipAndMac().mac;

    guiVersion.setText(output);
    info.params.put("GUIVersion", output.toString());

    CpuLoadMonitor loadMon = new CpuLoadMonitor();
    // The listener is set before the thread starts, so the task sees it from its first run.
    loadMon.listener = new CpuLoadCallback(this, view);

    new Thread(new CpuLoadTask(loadMon)).start();

    DebugInfoParser debugInfoParser = new DebugInfoParser();
    debugInfoParser.listener = new DebugInfoCallback(this, view);

    DiagnosticsRunner runner = new DiagnosticsRunner();
    // The parser is not started here; it is handed to the diagnostics callback along with the
    // dialog and view.
    runner.listener = new DiagnosticsCallback(this, view, debugInfoParser);

    // Runs on its own thread, so onCreateView returns the view without waiting for the network
    // checks.
    new Thread(new PingLossTask(runner)).start();

    return view;
  }

  @Override public void onResume() {
    super.onResume();


  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Dropping the static reference keeps a dismissed dialog from staying reachable through the
    // class.
    instance = null;
  }

  /** Writes the CPU load into the dialog's view and payload. */
  public static final class CpuLoadCallback implements CpuLoadMonitor.CpuLoadListener {
    public final DeviceInfoDialog dialog;
    public final View view;

    /**
     * Keeps the dialog and view so that CPU results can be written back to both.
     */
    public CpuLoadCallback(DeviceInfoDialog dialog, View view) {
      this.dialog = dialog;
      this.view = view;
    }
  }

  /** Writes the client's debug info into the dialog's view and payload, then uploads it. */
  public static final class DebugInfoCallback implements DebugInfoParser.DebugInfoListener {
    public final DeviceInfoDialog dialog;
    public final View view;

    public DebugInfoCallback(DeviceInfoDialog dialog, View view) {
      this.dialog = dialog;
      this.view = view;
    }
  }

  /** Writes the network results into the dialog's view and payload, then asks for the debug info. */
  public static final class DiagnosticsCallback implements DiagnosticsRunner.DiagnosticsListener {
    public final DeviceInfoDialog dialog;
    public final View view;
    public final DebugInfoParser debugInfoParser;

    /**
     * The parser is kept with the dialog and view so that the debug info step can follow the
     * network results.
     */
    public DiagnosticsCallback(DeviceInfoDialog dialog, View view, DebugInfoParser debugInfoParser) {
      this.dialog = dialog;
      this.view = view;
      this.debugInfoParser = debugInfoParser;
    }
  }
}
