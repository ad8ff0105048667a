package com.ralnoto.v380.adapters;

/**
 * The account's cloud-storage plans; CloudStorageActivity only keeps a field of this type.
 */
public class CloudStorageUserPlanListAdapter {
}
