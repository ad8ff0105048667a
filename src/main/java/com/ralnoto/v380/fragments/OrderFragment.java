package com.ralnoto.v380.fragments;

/**
 * The account's cloud-storage orders. sNeedRefresh asks the list to load again, as after a
 * refund was applied for.
 */
public class OrderFragment {
    public static boolean sNeedRefresh = false;
}
