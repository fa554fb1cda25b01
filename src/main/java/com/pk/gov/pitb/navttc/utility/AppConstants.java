package com.pk.gov.pitb.navttc.utility;

/**
 * Build switches, at their release values.
 */
public class AppConstants {

    /**
     * When true, SplashActivity checks the sync flag before the network.
     */
    public static final boolean isDebug = false;

    /**
     * When true, FragmentTrade builds only the first trade and the first class of each trade.
     */
    public static final boolean isDataDebug = false;
}
