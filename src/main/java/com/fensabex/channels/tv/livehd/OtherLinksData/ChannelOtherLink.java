package com.fensabex.channels.tv.livehd.OtherLinksData;

import com.fensabex.channels.tv.livehd.ChannelData.Channel;

/**
 * One other link: a title, a thumbnail and a stream url, as a channel has. gridColor is set by the
 * activity before the grid shows the link.
 */
public class ChannelOtherLink extends Channel {
}
