package com.ralnoto.sdk.tools;

public class DeviceScanner {
}
