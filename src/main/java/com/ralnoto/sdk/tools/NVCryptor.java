package com.ralnoto.sdk.tools;

public class NVCryptor {
}
