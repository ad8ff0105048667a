package com.ralnoto.sdk.tools.messageUpload;

public class MessageUploadUtils {
}
