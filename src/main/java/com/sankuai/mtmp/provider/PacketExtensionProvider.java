/*
 * Contract for building a PacketExtension from a pull parser, with any parse failure thrown to the
 * caller.
 */
package com.sankuai.mtmp.provider;

import com.sankuai.mtmp.packet.PacketExtension;

import org.xmlpull.v1.XmlPullParser;

public abstract interface PacketExtensionProvider
{
    public abstract PacketExtension parseExtension(XmlPullParser parser)
            throws Exception;
}
