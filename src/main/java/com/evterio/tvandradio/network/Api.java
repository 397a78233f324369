package com.evterio.tvandradio.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Addresses of the TV and radio module.
 */
public class Api {

    /** Channels of one kind (type "tv" or "radio"). */
    public static String queryTvChannels() {
        return OnAirConsts.publicUrl() + "api/xy/tv/v1/queryTvChannels" + OnAirConsts.faBuAppCode();
    }

    /** A channel's stream and its schedule. */
    public static String queryTvProgrammes() {
        return OnAirConsts.publicUrl() + "api/xy/tv/v1/queryTvProgrammes" + OnAirConsts.faBuAppCode();
    }
}
