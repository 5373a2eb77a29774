/*
 * Fetches the client's status and parses the returned XML into a StatusResult, then notifies a
 * status callback. onPostExecute joins the body lines, escapes ampersands, parses with the
 * platform DOM parser, and walks StatusInfo, its first DownloadItem and that item's Source
 * elements. Any parse failure leaves the status null, yet the callback still receives onStart and
 * then onFinish. Only a request exception skips the callback, and that case is just logged.
 */
package app.renvotro;

import xml.XmlHelper;

import android.util.Log;

import app.update.VideoPlayerFragment;

import info.zalvirex.megatv.baseplayer.player.PlayerBaseFragment.FinishReason;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class StatusXmlTask extends DcRequestTask {
    public final RenvoTroController manager;
    public final RenvoTroController.StatusCallback callback;

    public StatusXmlTask(RenvoTroController manager, String url, VideoPlayerFragment.StatusRequestCallback callback,
            FinishReason systemInterrupt) {
        // 10000 ms read timeout.
        super(url, 10000);
        this.manager = manager;
        // The fragment's callback type is stored as a StatusCallback, so it implements that
        // interface.
        this.callback = callback;
    }

    @Override public final void onPostExecute(HttpResponse result) {
        final boolean requestFailed = result.exception != null;
        if (!requestFailed) {
            StatusResult status = null;
            final String statusXml;
            {
                // Each body line gets a trailing "\n": ["<a>","</a>"] becomes "<a>\n</a>\n", and
                // an empty body gives "", which fails to parse.
                final StringBuilder stringBuilder = new StringBuilder();
                for (final String line : result.body)
                    stringBuilder.append(line).append('\n');
                statusXml = stringBuilder.toString();
            }
            Log.d("a", "onPostExecute()");
            final int code = StatusResult.DEFAULT_CODE;
            // Each break parse skips the rest of this block, leaving status null.
            parse:
            if (statusXml != null) {
                // This replaces every '&' so that a bare ampersand cannot fail the parse. Note
                // that an existing "&amp;" becomes "&amp;amp;".
                final String xml = statusXml.replace("&", "&amp;");
                final StatusResult parsed = new StatusResult();
                final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                final DocumentBuilder builder;
                try {
                    builder = factory.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    Log.e("g", "failed to get newDocumentBuilder()", e);
                    break parse;
                }
                // external entities resolve to nothing
                builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                final Document document;
                try {
                    document = builder.parse(new InputSource(new StringReader(xml)));
                } catch (SAXException e) {
                    Log.e("g", String.format("failed to parse statusXml: %s. XML is:\n%s", e.getMessage(), xml));
                    break parse;
                } catch (IOException e) {
                    Log.e("g", "I/O error", e);
                    break parse;
                }
                // Merges adjacent text nodes so child text is read whole.
                document.getDocumentElement().normalize();
                final NodeList roots = document.getElementsByTagName("StatusInfo");
                // StatusInfo elements are counted at any depth; zero or several abort parsing.
                if (roots.getLength() != 1) {
                    Log.d("g", String.format(Locale.US, "number of roots (<%s>): %d, xml:\n%s", "StatusInfo",
                            roots.getLength(), xml));
                    break parse;
                }
                final Element root = (Element) roots.item(0);
                XmlHelper.getChildValue(root, "HubsAlive");
                // Matches DownloadItem at any depth below the root; only the first is read, and
                // with none, sources stays null.
                final NodeList downloadItems = root.getElementsByTagName("DownloadItem");
                if (downloadItems.getLength() > 0) {
                    final Element downloadItem = (Element) downloadItems.item(0);
                    XmlHelper.getChildText(downloadItem, "TTH");
                    XmlHelper.getChildText(downloadItem, "FileName");
                    XmlHelper.getChildText(downloadItem, "Reason");
                    XmlHelper.getChildValue(downloadItem, "LowSpeed");
                    final NodeList sourceNodes = downloadItem.getElementsByTagName("Source");
                    // Sized to the Source count; one DownloadSource is added per Source element,
                    // in document order.
                    parsed.sources = new ArrayList<>(sourceNodes.getLength());
                    for (int i = 0; i < sourceNodes.getLength(); i++) {
                        final Element sourceElement = (Element) sourceNodes.item(i);
                        final StatusResult.DownloadSource source = new StatusResult.DownloadSource();
                        XmlHelper.getChildText(sourceElement, "Name");
                        XmlHelper.getChildText(sourceElement, "Hub");
                        XmlHelper.getChildValue(sourceElement, "Active");
                        // Segments "12" gives 12; empty text or a non-number such as "x" leaves 0.
                        Integer segments = 0;
                        try {
                            final String segmentsText = XmlHelper.getChildText(sourceElement, "Segments");
                            final Integer value = segmentsText.isEmpty() ? null : Integer.valueOf(segmentsText);
                            if (value != null)
                                segments = value;
                        } catch (NumberFormatException e) {
                        }
                        segments.intValue();
                        parsed.sources.add(source);
                    }
                }
                // Set only when every step above succeeded.
                status = parsed;
            }
            RenvoTroController.StatusCallback stateChange = callback;
            // Both calls run back to back on the UI thread, in this order.
            stateChange.onStart();
            Log.d("a", "onPostExecute status =" + status);
            stateChange.onFinish();
        }
        else {
            // On a request exception the callback is never called.
            Log.e("e", "dc_client is not responding, will restart");
        }
    }
}
