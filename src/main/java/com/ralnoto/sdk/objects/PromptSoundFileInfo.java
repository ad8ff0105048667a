package com.ralnoto.sdk.objects;

public class PromptSoundFileInfo {
}
