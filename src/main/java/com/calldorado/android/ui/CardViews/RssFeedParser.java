/*
 * Parses an RSS feed fetched from a URL into a list of NewsItem objects, using itself as the SAX
 * content handler. loadFeed configures an XMLReader and streams the document through startElement,
 * characters and endElement. Text is buffered between tags, then copied into the current item's
 * title, pubDate, link or description when the matching element closes. Each closing item tag
 * commits the item and starts a new one. Parsing is cut off after 20 items by throwing a
 * SAXException, which loadFeed treats like any other parse error and still returns the items
 * gathered so far.
 */
package com.calldorado.android.ui.CardViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.ui.aftercall.card_views.NewsItem;

public final class RssFeedParser extends DefaultHandler {

    // ===========================================================
    // Fields
    // ===========================================================
    
    private NewsItem currentItem = new NewsItem();
    /**
     * Completed items in document order; loadFeed returns this same list instance.
     */
    private List<NewsItem> items = new ArrayList<>();
    /**
     * Number of items committed so far; checked against the 20-item limit in endElement.
     */
    private int count = 0;
    
    // ===========================================================
    // XML Parsing
    // ===========================================================
    StringBuilder _string = new StringBuilder();
    
    /**
     * Every opening tag starts a fresh buffer, so at a closing tag the buffer holds only the text
     * after the most recent opening tag.
     */
    @Override  
    public final void startElement(String uri, String localName, String name,  
            Attributes attributes) throws SAXException {  
        super.startElement(uri, localName, name, attributes);
        // reset the string, start tag
        _string = new StringBuilder();
    }  

    @Override  
    public final void endElement(String uri, String localName, String name) throws SAXException {  
        super.endElement(uri, localName, name);

        // Element names are matched on localName, ignoring case; elements with other names leave
        // currentItem unchanged.
        if (localName.equalsIgnoreCase("title")) {  
            String title = _string.toString();  
            DiagnosticLog.debug("CardNews", "title " + title);
            currentItem.title = _string.toString();
        } else if (localName.equalsIgnoreCase("pubDate")) {
            currentItem.date = _string.toString();
        } else if (localName.equalsIgnoreCase("link")) {  
            currentItem.link = _string.toString();  
        } else if (localName.equalsIgnoreCase("description")) {
            currentItem.description = _string.toString();
        }

        // A closing item tag commits the filled item and replaces it, so later elements write into
        // a new object instead of the stored one.
        if (localName.equalsIgnoreCase("item")) {
            items.add(currentItem);
            currentItem = new NewsItem();  
            // each card load 20 news items
            count ++;
            // The thrown exception ends xr.parse early; loadFeed catches it and returns the list.
            // A feed with 35 items therefore yields the first 20.
            if (count >= 20) {
                throw new SAXException();
            }
        }  
    }  
    
    @Override  
    public final void characters(char[] ch, int start, int length) {  
          // The parser may deliver one text node in several chunks, so each chunk is appended
          // rather than assigned.
          _string.append(new String(ch, start, length));  
    }  
    
    // ===========================================================
    // Public Methods
    // ===========================================================
    
    public final List<NewsItem> loadFeed(final String feed) {
        try {
            DiagnosticLog.debug("CardNews", "get feeds");
            // Get a SAXParser from the SAXPArserFactory  
            SAXParserFactory spf = SAXParserFactory.newInstance();  
            SAXParser sp = spf.newSAXParser();  

            // Get the XMLReader of the SAXParser we created  
            XMLReader xr = sp.getXMLReader();  
            // Do not resolve external entities
            try {
                // External general and parameter entities are switched off when the reader
                // supports these features; if it does not, parsing continues with the reader's
                // defaults.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the reader does not support these features
            }
            // A malformed URL raises MalformedURLException, which is an IOException, so it lands
            // in the first catch below.
            URL urls = new URL(feed);

            xr.setContentHandler(this);
            // Parse the xml-data from our URL  
            try (InputStream in = urls.openStream()) {
                xr.parse(new InputSource(in));
            }
        } catch (IOException e) {
            DiagnosticLog.debug("CardNews", "IOException");
        } catch (SAXException e) {
            DiagnosticLog.debug("CardNews", "SAXException");
        } catch (ParserConfigurationException e) {
            DiagnosticLog.debug("CardNews", "ParserConfigurationException");
        }

        // All failures are only logged, so the caller always gets a list, possibly empty or partly
        // filled, and never an exception.
        return items;
    }

}// end of class
