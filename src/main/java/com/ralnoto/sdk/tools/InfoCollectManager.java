package com.ralnoto.sdk.tools;

public class InfoCollectManager {
}
