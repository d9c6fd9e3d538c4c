/*
 * Stamps every analytics property map with the channel and sub-channel given at construction,
 * under "ch" and "subcid", overwriting any values already there.
 */
package com.sankuai.hotel;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

final class ChannelInterceptor
        implements AnalyseInterceptor
{
    private final String channel;
    private final String subChannel;

    public ChannelInterceptor(String channel, String subChannel)
    {
        this.channel = channel;
        this.subChannel = subChannel;
    }

    @Override
    public final void process(Map<String, Object> properties)
    {
        properties.put("ch", channel);
        properties.put("subcid", subChannel);
    }
}
