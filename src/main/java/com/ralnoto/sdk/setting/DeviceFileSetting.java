/*
 * Lists, measures, uploads, deletes, plays and stops prompt-sound files on a device through
 * HSMediaLibrary, using the handle of a log-in whose nResult is 256. Each method reports failure
 * in its own shape: null for the list properties, an empty list for the file list, and -257 for
 * the other calls. The file list and upload answers are turned into the SDK's own objects. Delete,
 * play and stop return the library's code unchanged.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.PromptSoundFileInfo;
import com.ralnoto.sdk.objects.PromptSoundListPropertiesInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The prompt-sound files on a device: list, room, upload, delete, play and stop. The media
 * library carries the requests to the device and back.
 */
public final class DeviceFileSetting {

    private DeviceFileSetting() {
    }

    /**
     * A null handle, or one whose nResult is not 256, stops each call before the library is
     * reached.
     */
    private static boolean usable(LoginHandle handle) {
        return handle != null && handle.getnResult() == 256;
    }

    public static PromptSoundListPropertiesInfo getPromptSoundListProperties(LoginHandle handle) {
        if (!usable(handle)) {
            return null;
        }
        // The library answers with three numbers in a fixed order: maximum file count, free device
        // space, then free SD-card space.
        long[] props = HSMediaLibrary.getFileListProperties(handle.getlHandle());
        if (props == null) {
            return null;
        }
        PromptSoundListPropertiesInfo info = new PromptSoundListPropertiesInfo();
        info.maxFileNum = (int) props[0];
        info.availableDeviceSpace = props[1];
        info.availableSdcardSpace = props[2];
        return info;
    }

    public static List<PromptSoundFileInfo> getPromptSoundFileList(LoginHandle handle, Protocol.FileListStorage storage) {
        List<PromptSoundFileInfo> list = new ArrayList<>();
        if (!usable(handle)) {
            return list;
        }
        String json = HSMediaLibrary.getFileList(handle.getlHandle(), storage.getValue());
        try {
            JSONArray array = json == null ? new JSONArray() : new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PromptSoundFileInfo info = new PromptSoundFileInfo();
                // id is required. A missing or non-numeric id throws, and the catch drops this
                // item and every later one; items already added stay in the list.
                info.setId(item.getInt("id"));
                info.setName(item.optString("name"));
                info.setSize(item.optInt("size"));
                info.setStoragePosition(item.optInt("stor"));
                list.add(info);
            }
        } catch (Exception ignored) {
            // an unreadable list is an empty one
        }
        return list;
    }

    /** Uploads a file (the ex object names it and where it goes); the device's result and the new file's id. */
    public static IoTFileUploadRes uploadFile(boolean mr, LoginHandle handle, int channel, int fileId, String name, Protocol.FileListFt type,
            JSONObject ex, String filePath) {
        if (!usable(handle)) {
            return new IoTFileUploadRes(-257, null);
        }
        // A null ex is sent as an empty JSON object. A negative id is the device's failure code
        // and is returned as the result with no map.
        int id = HSMediaLibrary.uploadFile(handle.getlHandle(), fileId, type.getValue(), ex == null ? "{}" : ex.toString(), filePath);
        if (id < 0) {
            return new IoTFileUploadRes(id, null);
        }
        // The id is stored as a double in a Gson LinkedTreeMap, matching what Gson produces when
        // it reads {"id": n} into an Object.
        Map<String, Object> added = new com.google.gson.internal.LinkedTreeMap<>();
        added.put("id", (double) id);
        return new IoTFileUploadRes(256, added);
    }

    public static IoTFileUploadRes uploadFileFromMQ(boolean mr, LoginHandle handle, int channel, int fileId, String name, Protocol.FileListFt type,
            JSONObject ex, String filePath) {
        return uploadFile(mr, handle, channel, fileId, name, type, ex, filePath);
    }

    public static int deletePromptSoundFiles(LoginHandle handle, JSONArray ids) {
        if (!usable(handle) || ids == null) {
            return -257;
        }
        return HSMediaLibrary.deleteFiles(handle.getlHandle(), ids.toString());
    }

    public static int playPromptSound(LoginHandle handle, int soundType, int soundId) {
        if (!usable(handle)) {
            return -257;
        }
        return HSMediaLibrary.playPromptSound(handle.getlHandle(), soundType, soundId);
    }

    public static int stopPromptSound(LoginHandle handle) {
        if (!usable(handle)) {
            return -257;
        }
        // Stopping is sent as a play request with sound type 0 and id 0.
        return HSMediaLibrary.playPromptSound(handle.getlHandle(), 0, 0);
    }
}
