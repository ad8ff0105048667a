package com.ralnoto.sdk.json;

public class S3DateListJsonParse {
}
