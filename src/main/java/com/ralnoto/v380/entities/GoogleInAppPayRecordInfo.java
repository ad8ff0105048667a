package com.ralnoto.v380.entities;

/** A Google Play purchase still to be consumed (billing is not available, so there are none). */
public class GoogleInAppPayRecordInfo {
}
