package com.ralnoto.sdk.objects;

/**
 * A cloud recording as the media library plays it: account, tokens, file and start time.
 */
public class HSCloudRecFileInfo {
    public int nAccountID;
    public String strPrivateToken;
    public String strServerToken;
    public int nFileID;
    public String strFileName;
    public int nFileSource;
    public int nFileTime;
    public int uStartHour;
    public int uStartMin;
    public int uStartSec;
}
