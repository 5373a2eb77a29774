/*
 * Turns the local service's XML debug report into a DebugInfo. On the handler's thread it shows
 * the hub state in the debug dialog, adds the report to the dialog's payload and starts the post
 * that sends that payload. DebugInfoTask fetches and parses the report and delivers it here;
 * DiagnosticsRunner starts that task once its measurements finish.
 */
package diagnostics;

import xml.XmlHelper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import info.zalvirex.smartbtv.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.debugdialog.DeviceInfoDialog;

public final class DebugInfoParser {
    public static final int DEFAULT = 0;
    public DebugInfoListener listener;
    public final DebugInfoHandler handler = new DebugInfoHandler();

    /**
     * Returns null when no parser can be built, when the text is not well-formed XML, or when the
     * document does not hold exactly one DebugInfo element, so callers must check for null.
     */
    public static DebugInfoParser.DebugInfo parseDebugInfo(String xmlString) {
        Log.d("m7.d", "parseDebugInfoResponse: " + xmlString);
        DebugInfoParser.DebugInfo result = new DebugInfoParser.DebugInfo();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        try {
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Log.e("m7.d", "failed to get newDocumentBuilder()", e);
            return null;
        }
        Document doc;
        try {
            doc = db.parse(new InputSource(new StringReader(xmlString)));
        } catch (SAXException e) {
            Log.e("m7.d", String.format("failed to parse d info xml: %s. XML is:\n%s", e.getMessage(), xmlString));
            return null;
        } catch (IOException e) {
            Log.wtf("m7.d", "I/O error", e);
            return null;
        }

        doc.getDocumentElement().normalize();

        // getElementsByTagName searches the whole tree, so a DebugInfo nested inside another one
        // also counts, and two of them make the parse fail.
        NodeList diNodes = doc.getElementsByTagName("DebugInfo");

        if (diNodes.getLength() != 1) {
            Log.wtf("m7.d", String.format("number of roots (<%s>): %d, xml:\n%s", "DebugInfo", diNodes.getLength(), xmlString));
            return null;
        }

        Element diElement = (Element) diNodes.item(0);

        result.clientVersion = XmlHelper.getChildText(diElement, "ClientVersion");
        result.hubConnected = XmlHelper.getChildValue(diElement, "HubConnected");
        result.activeMode = XmlHelper.getChildValue(diElement, "ActiveMode");

        return result;
    }

    public static final class DebugInfo {
        public String clientVersion;
        public boolean hubConnected;
        public boolean activeMode;

        /**
         * These false values and a null clientVersion are what gets reported whenever the fetch or
         * the parse fails.
         */
        public DebugInfo() {
            this.hubConnected = false;
            this.activeMode = false;
        }
    }

    public final class DebugInfoHandler extends Handler {
        // Handle message from thread
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DebugInfoParser.DebugInfo result = (DebugInfoParser.DebugInfo) msg.obj;
            Log.d("m7.d", "result.hubConnected: " + result.hubConnected);
            final DebugInfoListener listener = DebugInfoParser.this.listener;
            if (listener != null) {
                DeviceInfoDialog.DebugInfoCallback callback = (DeviceInfoDialog.DebugInfoCallback) listener;
                Log.d("q7.a", "onFinish result.hubConnected: " + result.hubConnected);
                DeviceInfoDialog dialog = callback.dialog;
                // When the dialog is not added, the result is dropped and no post is made for this
                // run.
                if (dialog.isAdded()) {
                    ((TextView) callback.view.findViewById(R.id.text_view_hub_connected))
                            .setText(String.format("%s", dialog.getString(result.hubConnected ? R.string.yes : R.string.no)));
                    PostPayload payload = dialog.info;
                    payload.params.put("RenvoTroVersion", result.clientVersion);
                    HashMap<String, String> params = payload.params;
                    // %b renders the booleans as "true" or "false". A null clientVersion is stored
                    // as a null value, which buildPostData writes as an empty value.
                    params.put("HubConnected", String.format("%b", result.hubConnected));
                    params.put("ActiveMode", String.format("%b", result.activeMode));
                    Log.d("m7.f", "send() called with: " + params.toString());
                    // The post runs on its own thread because it does network I/O. It sends
                    // whatever the payload holds at this moment, including entries written by the
                    // other handlers.
                    new Thread(new PostDataTask(payload)).start();
                }
            }
        }
    }

    public interface DebugInfoListener {
    }
}
