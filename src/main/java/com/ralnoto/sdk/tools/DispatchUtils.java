/*
 * Resolves, for a device id, the list of stream servers it should connect to, by signing and
 * posting a request to a dispatch endpoint and parsing the JSON reply. dispatchFromHttpAsyncNew
 * builds and sends the request, and dispatchFromHttpSyncNew wraps it with a lock so the caller
 * blocks until parseDispatchRespNew has filled a result. Parsed lists are cached per device in
 * dispatchInfoList, and getDispatchHttpResultNew reads them back for one minute.
 * getNextDispatchTransInfo then walks a list one host at a time, trying each entry's domain before
 * its IP.
 */
package com.ralnoto.sdk.tools;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.DispatchHttpJsonParseNew;
import com.ralnoto.sdk.obf.ExceptionFormatter;
import com.ralnoto.sdk.obf.JsonFormatter;
import com.ralnoto.sdk.obf.StringFormatter;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.obf.PathJoiner;
import com.ralnoto.sdk.obf.ArgsFormatter;
import com.ralnoto.sdk.obf.LogArgsFormatter;
import com.ralnoto.sdk.objects.DispatchHttpResult;
import com.ralnoto.sdk.objects.DispatchInfo;
import com.ralnoto.sdk.objects.DispatchTransInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchUtils {
    /**
     * Holds DispatchInfo entries. setDispatchInfoNew keeps at most one per device id, and the
     * synchronized methods guard it with the class lock.
     */
    public static volatile ArrayList dispatchInfoList = new ArrayList();
    /**
     * Maps a device id (as Integer) to a host name that replaces the default dispatch server when
     * international connect is on.
     */
    public static volatile HashMap subDispatchServerMap = new HashMap();

    public static synchronized void clearDispatchInfo() {
        dispatchInfoList.clear();
    }

    /**
     * Returns false without sending anything when the device id is 0 or the callback is null. A
     * true return only means the request was queued, and the outcome arrives through the callback.
     */
    public static boolean dispatchFromHttpAsyncNew(int deviceId, boolean newPlatform, Callback callback) {
        LogUtils.d("DispatchUtils", "dispatchFromHttpAsyncNew() called with: did = [" + deviceId + "], callback = [" + callback + "]");
        if (deviceId == 0 || callback == null) {
            return false;
        }
        // The timestamp is in seconds, and the same value goes into both the signed string and the
        // JSON body, so the two agree.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Signature source: request parameters followed by the signing salt
        String signSource = MessageBuilder.build("dev_id=", deviceId, "&platform=").append(newPlatform ? 20001 : 10001).append("&timestamp=").append(currentTimeSeconds).append("YOUR_SIGN_SALT").toString();
        // The platform and timestamp values here must match the ones in signSource, or the sha1
        // sign will not match the request.
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("dev_id", deviceId);
            requestObject.put("platform", newPlatform ? 20001 : 10001);
            requestObject.put("timestamp", currentTimeSeconds);
            requestObject.put("sign", GlobalDefines.sha1(signSource));
        } catch (JSONException e) {
            return false;
        }
        LogUtils.d("DispatchUtils", JsonFormatter.format(requestObject, new StringBuilder("dispatchFromHttpAsyncNew: requestObj=")));
        // Server choice, from weakest to strongest: the default prefix, then the dynamic server if
        // enabled, then a per-device sub server under international connect, then a fixed assigned
        // server that overrides all of them.
        String server = GlobalConfiguration.sIsDynamicAssignIotDispatchServer ? GlobalConfiguration.sDynamicAssignIotDispatchServer : HttpUtils.IOT_HTTP_DISPATCH_PREFIX_NEW;
        if (GlobalConfiguration.sIsAssignIotDispatchServer) {
            server = GlobalConfiguration.sAssignIotDispatchServer;
        } else if (GlobalConfiguration.sIsOpenInternationalConnect) {
            String subDispatchServer = getSubDispatchServer(deviceId);
            if (subDispatchServer != null && subDispatchServer.length() > 0) {
                server = "http://".concat(subDispatchServer).concat(":8001");
            }
        }
        OkHttpUtils.doPostRequestWithoutHost(PathJoiner.join(server, "/api/v1/get_stream_server"), null, requestObject, "TAG_DISPATCH_NEW", callback);
        LogUtils.d("DispatchUtils", "dispatchFromHttpAsyncNew() returned: true");
        return true;
    }

    /**
     * A negative timeout is raised to 0 before it reaches waitLock.
     */
    public static DispatchHttpResult dispatchFromHttpSyncNew(int deviceId, boolean newPlatform, int timeout) {
        LogUtils.d("DispatchUtils", "dispatchFromHttpSyncNew() called with: did = [" + deviceId + "], timeout = [" + timeout + "]");
        if (timeout < 0) {
            timeout = 0;
        }
        final LockObj lockObj = new LockObj();
        final DispatchHttpResult dispatchHttpResult = new DispatchHttpResult();
        // The result starts at -257 and keeps that value on network failure or when the request
        // was never sent, for example with device id 0. Only a parsed reply replaces it.
        dispatchHttpResult.setResult(-257);
        if (dispatchFromHttpAsyncNew(deviceId, newPlatform, new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                LogUtils.e("DispatchUtils", ArgsFormatter.format("dispatchFromHttpSyncNew-onFailure() called with: call = [", call, "], e = [", iOException, "]"));
                lockObj.notifyUnlock();
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.d("DispatchUtils", LogArgsFormatter.format("dispatchFromHttpSyncNew-onResponse() called with: call = [", call, "], response = [", response, "]"));
                try {
                    // The finally block releases the waiting thread even if parsing throws, so the
                    // caller is not left blocked on the lock.
                    dispatchHttpResult.copy(DispatchUtils.parseDispatchRespNew(deviceId, newPlatform, call, response));
                } finally {
                    lockObj.notifyUnlock();
                }
            }
        })) {
            // The wait only happens when a request was actually sent. Otherwise the preset -257
            // result is returned at once.
            lockObj.waitLock(timeout);
        }
        LogUtils.d("DispatchUtils", "dispatchFromHttpSyncNew() returned: " + dispatchHttpResult);
        return dispatchHttpResult;
    }

    /**
     * An assigned forward server short-circuits the cache and is returned as is, even for device
     * id 0.
     */
    public static synchronized DispatchHttpResult getDispatchHttpResultNew(int deviceId) {
        LogUtils.d("DispatchUtils", "getDispatchHttpResultNew() called with: did = [" + deviceId + "]");
        if (GlobalConfiguration.sIsAssignIotForwardServer) {
            return GlobalConfiguration.sAssignIotForwardServer;
        }
        if (deviceId == 0) {
            return null;
        }
        for (int index = 0; index < dispatchInfoList.size(); index++) {
            if (deviceId == ((DispatchInfo) dispatchInfoList.get(index)).getDeviceId()) {
                LogUtils.d("DispatchUtils", "getDispatchHttpResultNew: updateTime=" + ((DispatchInfo) dispatchInfoList.get(index)).getLastUpdateTime() + ", sysTime=" + System.currentTimeMillis() + ", diffTime=" + (System.currentTimeMillis() - ((DispatchInfo) dispatchInfoList.get(index)).getLastUpdateTime()));
                // Cached entries expire after one minute
                if (System.currentTimeMillis() - ((DispatchInfo) dispatchInfoList.get(index)).getLastUpdateTime() >= 60000) {
                    // Expired entries are removed on read. An entry written at time t and read at
                    // t+60000 ms is dropped, and null is returned as if nothing were cached.
                    dispatchInfoList.remove(index);
                    return null;
                }
                // The caller gets a fresh result object filled with deepCopy results of the cached
                // entries, not the cached instances. A null cached list leaves the dispatch list
                // unset.
                DispatchHttpResult dispatchHttpResult = new DispatchHttpResult();
                dispatchHttpResult.setResult(256);
                if (((DispatchInfo) dispatchInfoList.get(index)).getDispatchList() != null) {
                    ArrayList<DispatchHttpResult.Dispatch> arrayList = new ArrayList<>();
                    for (DispatchHttpResult.Dispatch dispatch : ((DispatchInfo) dispatchInfoList.get(index)).getDispatchList()) {
                        if (dispatch != null) {
                            arrayList.add(dispatch.deepCopy());
                        }
                    }
                    dispatchHttpResult.setDispatchList(arrayList);
                }
                return dispatchHttpResult;
            }
        }
        return null;
    }

    /**
     * Returns the host to try after the given one, or null when the list is exhausted. With list
     * [{domain a, ip 1}, {domain b, ip 2}], successive calls starting from null yield a at index
     * 0, then 1 at index 0, then b at index 1, then 2 at index 1, then null.
     */
    public static DispatchTransInfo getNextDispatchTransInfo(DispatchTransInfo dispatchTransInfo, List<DispatchHttpResult.Dispatch> list) {
        LogUtils.d("DispatchUtils", "getNextDispatchTransInfo() called with: currentTransInfo = [" + dispatchTransInfo + "], dispatchList = [" + list + "]");
        if (list == null || list.size() == 0) {
            return null;
        }
        // The scan restarts at the current index, not the one after it, because the current
        // entry's IP may still be untried.
        int index = dispatchTransInfo != null ? dispatchTransInfo.getIndex() : 0;
        String host = dispatchTransInfo != null ? dispatchTransInfo.getHost() : null;
        DispatchTransInfo nextTransInfo = null;
        for (; index < list.size(); index++) {
            DispatchHttpResult.Dispatch dispatch = list.get(index);
            if (dispatch == null) {
                continue;
            }
            if (host != null && host.length() != 0) {
                // Locate the current host first; a domain may still be followed by its IP
                if (host.equals(dispatch.getDomain())) {
                    // An IP equal to the domain would repeat the same host, so it is skipped and
                    // the scan moves on to the next entry.
                    if (dispatch.getIp() != null && dispatch.getIp().length() != 0 && !dispatch.getIp().equals(dispatch.getDomain())) {
                        nextTransInfo = new DispatchTransInfo();
                        nextTransInfo.setIndex(index);
                        nextTransInfo.setBaseInfo(dispatch);
                        nextTransInfo.setHost(dispatch.getIp());
                        break;
                    }
                } else if (!host.equals(dispatch.getIp())) {
                    continue;
                }
                // Once the current host is found and this entry has nothing more to offer,
                // clearing host makes the following entries be taken from their first usable
                // domain or IP.
                host = null;
            } else {
                if (dispatch.getDomain() != null && dispatch.getDomain().length() != 0) {
                    nextTransInfo = new DispatchTransInfo();
                    nextTransInfo.setIndex(index);
                    nextTransInfo.setBaseInfo(dispatch);
                    nextTransInfo.setHost(dispatch.getDomain());
                    break;
                }
                if (dispatch.getIp() != null && dispatch.getIp().length() != 0) {
                    nextTransInfo = new DispatchTransInfo();
                    nextTransInfo.setIndex(index);
                    nextTransInfo.setBaseInfo(dispatch);
                    nextTransInfo.setHost(dispatch.getIp());
                    break;
                }
            }
        }
        LogUtils.d("DispatchUtils", "getNextDispatchTransInfo() returned: " + nextTransInfo);
        return nextTransInfo;
    }

    /**
     * Returns null when the device has no entry in the map.
     */
    public static String getSubDispatchServer(int deviceId) {
        if (subDispatchServerMap.containsKey(Integer.valueOf(deviceId))) {
            return (String) subDispatchServerMap.get(Integer.valueOf(deviceId));
        }
        return null;
    }

    /**
     * Result stays -257 for an unsuccessful HTTP status, an empty body, unparseable JSON or a code
     * other than 2000. It becomes 256 when the data array has at least one element, even if every
     * element is null and the list ends up empty.
     */
    public static DispatchHttpResult parseDispatchRespNew(int deviceId, boolean newPlatform, Call call, Response response) throws IOException {
        DispatchHttpJsonParseNew dispatchHttpJsonParseNew;
        LogUtils.d("DispatchUtils", LogArgsFormatter.format("parseDispatchRespNew() called with: call = [", call, "], response = [", response, "]"));
        DispatchHttpResult dispatchHttpResult = new DispatchHttpResult();
        dispatchHttpResult.setResult(-257);
        if (response != null && response.isSuccessful()) {
            // ResponseBody.string() reads the whole body and closes it, so only the unsuccessful
            // branch at 248 needs an explicit close.
            String strBody = response.body() != null ? response.body().string() : null;
            LogUtils.d("DispatchUtils", StringFormatter.format("parseDispatchRespNew: strBody=", strBody));
            if (strBody != null) {
                try {
                    dispatchHttpJsonParseNew = new Gson().fromJson(strBody, DispatchHttpJsonParseNew.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("DispatchUtils", ExceptionFormatter.format(e, new StringBuilder("parseDispatchRespNew: formJson exception=")));
                    dispatchHttpJsonParseNew = null;
                }
                LogUtils.d("DispatchUtils", "parseDispatchRespNew: jsonParse=" + (dispatchHttpJsonParseNew != null ? dispatchHttpJsonParseNew.toString() : null));
                if (dispatchHttpJsonParseNew != null) {
                    if (dispatchHttpJsonParseNew.getCode() != 2000) {
                        dispatchHttpResult.setResult(-257);
                    } else if (dispatchHttpJsonParseNew.getData() != null && dispatchHttpJsonParseNew.getData().size() > 0) {
                        dispatchHttpResult.setResult(256);
                        ArrayList<DispatchHttpResult.Dispatch> arrayList = new ArrayList<>();
                        // The cache entry is stamped with the parse time, which starts the
                        // one-minute expiry checked in getDispatchHttpResultNew.
                        DispatchInfo dispatchInfo = new DispatchInfo();
                        dispatchInfo.setLastUpdateTime(System.currentTimeMillis());
                        dispatchInfo.setDeviceId(deviceId);
                        dispatchInfo.setDispatchList(new ArrayList<>());
                        nextBean:
                        for (DispatchHttpJsonParseNew.DataBean dataBean : dispatchHttpJsonParseNew.getData()) {
                            if (dataBean == null) {
                                continue;
                            }
                            DispatchHttpResult.Dispatch dispatch = new DispatchHttpResult.Dispatch();
                            dispatch.setDid(deviceId);
                            dispatch.setNewPlatform(newPlatform);
                            dispatch.setDomain(dataBean.getDomain());
                            dispatch.setIp(dataBean.getIp());
                            if (dataBean.getTp() != null) {
                                dispatch.setCallPort(dataBean.getTp().getCall_port());
                                dispatch.setTransPort(dataBean.getTp().getTrans_port());
                            }
                            // Skip entries already in the list
                            for (DispatchHttpResult.Dispatch existing : arrayList) {
                                // Duplicates are judged by Dispatch.equals, and the first
                                // occurrence keeps its place in the order.
                                if (dispatch.equals(existing)) {
                                    continue nextBean;
                                }
                            }
                            arrayList.add(dispatch);
                            // The cache stores deepCopy results rather than the objects placed in
                            // the returned list.
                            dispatchInfo.getDispatchList().add(dispatch.deepCopy());
                        }
                        dispatchHttpResult.setDispatchList(arrayList);
                        // Only a non-empty list is cached, so a reply of null entries leaves any
                        // earlier cache entry for this device in place.
                        if (dispatchInfo.getDispatchList().size() > 0) {
                            setDispatchInfoNew(dispatchInfo);
                        }
                    }
                }
            }
        } else if (response != null) {
            response.close();
        }
        LogUtils.d("DispatchUtils", "parseDispatchRespNew() returned: " + dispatchHttpResult);
        return dispatchHttpResult;
    }

    /**
     * A null entry or device id 0 is ignored. An existing entry for the same device is replaced in
     * place, so its position in the list is kept.
     */
    public static synchronized void setDispatchInfoNew(DispatchInfo dispatchInfo) {
        LogUtils.d("DispatchUtils", "setDispatchInfoNew() called with: dispatchInfo = [" + dispatchInfo + "]");
        if (dispatchInfo != null && dispatchInfo.getDeviceId() != 0) {
            for (int index = 0; index < dispatchInfoList.size(); index++) {
                if (dispatchInfo.getDeviceId() == ((DispatchInfo) dispatchInfoList.get(index)).getDeviceId()) {
                    dispatchInfoList.set(index, dispatchInfo);
                    return;
                }
            }
            dispatchInfoList.add(dispatchInfo);
        }
    }

    /**
     * Merges into the existing map. Later values overwrite earlier ones for the same device id,
     * and a null map makes HashMap.putAll throw.
     */
    public static void setSubDispatchServer(Map<Integer, String> map) {
        subDispatchServerMap.putAll(map);
    }
}
