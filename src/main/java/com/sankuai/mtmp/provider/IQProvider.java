/*
 * Contract for building an IQ packet from a pull parser positioned at its element.
 */
package com.sankuai.mtmp.provider;

import com.sankuai.mtmp.packet.IQ;

import org.xmlpull.v1.XmlPullParser;

public abstract interface IQProvider
{
    public abstract IQ parseIQ(XmlPullParser parser)
            throws Exception;
}
