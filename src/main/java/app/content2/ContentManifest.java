/*
 * Loads baseUri's manifest.xml with a SAX parser and turns each product element into a
 * ContentEntry. The handler fills entries in document order and fills entriesByHref keyed by the
 * href attribute. Each entry gets this manifest, a uri made by appending href to baseUri, the key
 * attribute, the shared ContentKeys and the title. The constructor never throws: a failure to open
 * or parse the file is logged, and the object keeps whatever entries were added before the
 * failure, possibly none.
 */
package app.content2;

import android.net.Uri;
import android.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class ContentManifest {
    public final ArrayList entries = new ArrayList();
    public final Uri baseUri;
    /**
     * Keyed by href. A repeated href replaces the earlier mapping, while entries keeps both.
     */
    public final Hashtable<String, ContentEntry> entriesByHref;
    /**
     * Always refers to this instance; the handler uses it to set entry.manifest and to read
     * baseUri.
     */
    public final ContentManifest self;
    public final ContentKeys keys;

    public final class ManifestHandler extends DefaultHandler {

        /**
         * Tracks open elements by local name: start increments the count, end decrements it, and
         * the name is removed at zero. For <a><a></a></a> the counts run 1, 2, 1, then removed.
         */
        public final Hashtable<String, Integer> elementCounts = new Hashtable<String, Integer>();

        @Override
        public final void startElement(String namespaceUri, String localName, String qName, Attributes attrs) {
            if (elementCounts.containsKey(localName)) {
                elementCounts.put(localName, elementCounts.get(localName).intValue() + 1);
            } else {
                elementCounts.put(localName, 1);
            }

            if (localName.equals("product")) {
                Log.d("MLFoundation", "ContentManifest() -> product " + attrs.getValue("", "href"));

                // With namespace-aware parsing, unprefixed attributes have an empty namespace URI,
                // which is why "" is passed.
                String href = attrs.getValue("", "href");
                String readerName = attrs.getValue("", "readername");
                String readerVersion = attrs.getValue("", "readerversion");
                String type = attrs.getValue("", "type");
                String encrypted = attrs.getValue("", "encrypted");
                boolean isEncrypted = encrypted != null && !encrypted.equals("0") && !encrypted.isEmpty();

                if (isEncrypted && encrypted.equals("false"))  {
                    isEncrypted = false;
                }

                String key = attrs.getValue("", "key");
                String title = attrs.getValue("", "title");
                String subtitle = attrs.getValue("", "subtitle");

                ContentEntry entry = new ContentEntry();
                entry.manifest = self;
                entry.uri = Uri.withAppendedPath(self.baseUri, href);
                entry.key = key;
                entry.keys = keys;
                entry.title = title;
                entries.add(entry);
                // Hashtable rejects a null key, so a product without href ends the parse with an
                // exception that the constructor catches; entries added before it remain.
                entriesByHref.put(href, entry);
            }
        }

        @Override
        public final void endElement(String namespaceUri, String localName, String qName) {
            if (elementCounts.containsKey(localName)) {
                if (elementCounts.get(localName).intValue() > 1) {
                    elementCounts.put(localName, elementCounts.get(localName).intValue() - 1);
                } else {
                    elementCounts.remove(localName);
                }
            }
        }
    }

    public ContentManifest(ContentKeys keys, Uri baseUri) {
        this.baseUri = baseUri;
        // Every field the handler reads must be set before parse starts below, because the handler
        // runs inside parse.
        this.entriesByHref = new Hashtable<String, ContentEntry>();
        this.self = this;
        this.keys = keys;

        Log.i("MLFoundation", "new ContentManifest() from " + baseUri.getPath() + "/manifest.xml");
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler reads local names, which Android's parser reports by default and others
            // only when namespace-aware.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // External entities are not resolved while reading the manifest.
            try {
                // A reader that rejects either feature raises SAXException, which is ignored;
                // parsing then continues with that reader's defaults.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            ContentManifest.ManifestHandler handler = new ContentManifest.ManifestHandler();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new FileInputStream(baseUri.getPath() + "/manifest.xml")));
        } catch(Exception ex) {
            // Each stack frame is logged on its own line after the message.
            Log.e("MLFoundation", "ContentManifest() -> " + ex.toString());
            StackTraceElement[] trace = ex.getStackTrace();
            int length = trace.length;
            for (int itr = 0; itr < length; itr++) {
                StackTraceElement element = trace[itr];
                Log.e("MLFoundation", "    " + element.toString());
            }
        }
    }
}
