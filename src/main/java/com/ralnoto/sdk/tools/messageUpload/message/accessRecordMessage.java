package com.ralnoto.sdk.tools.messageUpload.message;

public class accessRecordMessage {
}
