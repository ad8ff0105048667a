package com.ralnoto.v380.entities;

/**
 * The app-update check's reply: result 0 with the newest version in data, any other result when
 * there is nothing newer.
 */
public class JsonData {
    public int result;
    public DownloadInfo data;
}
