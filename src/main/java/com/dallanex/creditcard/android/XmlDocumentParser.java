/*
 * Parses an answer string into a DOM Document with a default DocumentBuilderFactory and turns any
 * failure into an IllegalArgumentException.
 */
package com.dallanex.creditcard.android;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XmlDocumentParser {
    /** The DOM of an answer of the card-pay service; text that is no XML throws. */
    public static Document parse(String xml) {
        try {
            // A null string also throws inside the try, so it too ends as an
            // IllegalArgumentException.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalArgumentException("not an XML answer: " + xml, e);
        }
    }
}
