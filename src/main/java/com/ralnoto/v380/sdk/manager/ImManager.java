package com.ralnoto.v380.sdk.manager;

import android.content.Context;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.entities.ImDeviceInfo;
import com.ralnoto.v380.entities.ImInfo;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Customer-service chats (IM): which devices have one, whether the entries are on (index 0 a
 * device's own switch, 4 the chat without a device, 7 old-platform devices), the unread counts the
 * server reports, and the chat page's link.
 */
public class ImManager {
    private static final String TAG = "ImManager";
    private static ImManager sInstance;

    public interface ImCallback {
        void onImMessage(Set<String> dids);
    }

    public interface ImChatLinkCallback {
        void onSuccess(String link);

        void onError(int errorCode, String msg);
    }

    private final Map<String, ImInfo> mImInfos = new LinkedHashMap<>();
    private final Map<String, Integer> mUnread = new LinkedHashMap<>();
    private final Set<String> mSwitchOnDids = new HashSet<>();
    private final List<ImCallback> mListeners = new CopyOnWriteArrayList<>();
    private int mNoDevSwitch;
    private int mOldPlatformDevSwitch;
    private int mNoDevUnread;

    public static synchronized ImManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImManager();
        }
        return sInstance;
    }

    public void addListener(ImCallback callback) {
        if (!mListeners.contains(callback)) {
            mListeners.add(callback);
        }
    }

    /** The account-wide switches the device list reply gives (1 on). */
    public synchronized void setImSwitch(int noDevSwitch, int oldPlatformDevSwitch) {
        mNoDevSwitch = noDevSwitch;
        mOldPlatformDevSwitch = oldPlatformDevSwitch;
    }

    /** Takes the devices whose chat is switched on. */
    public synchronized void initImInfos(List<? extends DeviceInfo> devices) {
        mSwitchOnDids.clear();
        for (DeviceInfo d : devices) {
            if (d.getImSwitch() == 1) {
                String did = String.valueOf(d.getnDevID());
                mSwitchOnDids.add(did);
                if (!mImInfos.containsKey(did)) {
                    mImInfos.put(did, new ImInfo(1, new ImDeviceInfo(d.getPlatformType(), did, d.getStrName(), d.getModel(),
                            d.getSubProductId(), "", 0)));
                }
            }
        }
    }

    public synchronized boolean getImSwitch(int index) {
        switch (index) {
            case 4:
                return mNoDevSwitch == 1;
            case 7:
                return mOldPlatformDevSwitch == 1;
            default:
                return !mSwitchOnDids.isEmpty();
        }
    }

    public synchronized boolean getImSwitch(int index, String did) {
        if (index == 7) {
            return mOldPlatformDevSwitch == 1;
        }
        return mSwitchOnDids.contains(did);
    }

    public synchronized int getUnread(int index) {
        if (index == 4) {
            return mNoDevUnread;
        }
        int sum = 0;
        for (int n : mUnread.values()) {
            sum += n;
        }
        return sum;
    }

    public synchronized List<ImInfo> getImInfoList(int index) {
        return new ArrayList<>(mImInfos.values());
    }

    /** Adds chats; replace false keeps a chat already known for a device. */
    public synchronized void addImInfos(Map<String, ImInfo> infos, boolean replace) {
        for (Map.Entry<String, ImInfo> e : infos.entrySet()) {
            if (replace || !mImInfos.containsKey(e.getKey())) {
                mImInfos.put(e.getKey(), e.getValue());
            }
        }
    }

    public synchronized void removeImInfo(String did) {
        mImInfos.remove(did);
        mUnread.remove(did);
    }

    /** Asks the server for unread chat messages and tells the listeners which devices have some. */
    public void checkIm(boolean notify) {
        List<String> dids;
        synchronized (this) {
            dids = new ArrayList<>(mImInfos.keySet());
        }
        OkHttpUtil.getImUnread(dids, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "checkIm failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                Set<String> withUnread = new HashSet<>();
                try {
                    JSONObject o = new JSONObject(body);
                    if (o.optInt("result", -1) != 0) {
                        return;
                    }
                    JSONArray list = o.optJSONArray("list");
                    synchronized (ImManager.this) {
                        mUnread.clear();
                        mNoDevUnread = o.optInt("no_device_unread");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject item = list.getJSONObject(i);
                            int n = item.optInt("unread");
                            mUnread.put(item.optString("did"), n);
                            if (n > 0) {
                                withUnread.add(item.optString("did"));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "checkIm parse: " + e);
                    return;
                }
                if (notify) {
                    for (ImCallback callback : mListeners) {
                        callback.onImMessage(withUnread);
                    }
                }
            }
        });
    }

    public void getImChatLink(Context context, int index, String did, String entry, ImChatLinkCallback callback) {
        OkHttpUtil.getImChatLink(context, index, did, entry, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    callback.onError(1, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled()) {
                    return;
                }
                String body = response.body() != null ? response.body().string() : "";
                try {
                    JSONObject o = new JSONObject(body);
                    String link = o.optString("link");
                    if (o.optInt("result", -1) == 0 && !link.isEmpty()) {
                        callback.onSuccess(link);
                    } else {
                        callback.onError(2, body);
                    }
                } catch (Exception e) {
                    callback.onError(2, e.toString());
                }
            }
        });
    }

    public void cancelGetImChatLink() {
        OkHttpUtil.cancelGetImChatLink();
    }

    /** The app went to the background: unread counts are asked for again once it is back. */
    public synchronized void disconnectMqOnBackground() {
        mUnread.clear();
        mNoDevUnread = 0;
    }

    /** Forgets the chats and listeners (on log-out). */
    public synchronized void release() {
        mImInfos.clear();
        mUnread.clear();
        mSwitchOnDids.clear();
        mListeners.clear();
        mNoDevUnread = 0;
    }
}
