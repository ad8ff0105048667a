package com.ralnoto.sdk.media;

public class HSFileDownloader {
}
