/*
 * Resolves the label shown for each camera channel of a multi-sensor device and keeps those labels
 * in step with a server. Lookups start at the public getScreenNickname overloads, which pick an
 * old-device, capability-based or layout-code path. Each path prefers a nickname stored through
 * SPUtil for the device and channel, trimmed, and otherwise falls back to a fixed angle string or
 * a numbered camera string. The numbered fallback relies on getScreenPos, which, like its inverse
 * getVsChn, searches static permutation tables chosen by layout code. The network methods pull
 * nicknames from the server into the shared preferences the lookups read, push the locally stored
 * set back, or clear the server copy, all through OkHttp Callback objects.
 */
package com.ralnoto.v380.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.v380.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds only static final data and static methods, so it keeps no mutable state of its own; every
 * result comes from the arguments plus the preferences behind SPUtil.
 */
public class ScreenNicknameUtils {
    private static final String TAG = "ScreenNicknameUtils";

    //--------------------------------------------------------------------vspos-to-vschn-arr-start--------------------------------------------------------------------
    private static final int[] ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB_SCREEN_VS = {0, 1, 2, 3};
    /**
     * Four-screen tables: in each array the index is the screen position (0 to 3) and the value is
     * the vsChn shown there, so each array is a permutation of 0 to 3. getVsChn reads
     * array[screenPos] directly and getScreenPos searches for the index holding vsChn; the two
     * stay exact inverses only while every array holds each of the four values once.
     */
    private static final int[] ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB_SCREEN_VS = {0, 1, 3, 2};
    private static final int[] ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB_SCREEN_VS = {0, 2, 1, 3};
    private static final int[] ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB_SCREEN_VS = {0, 2, 3, 1};
    private static final int[] ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB_SCREEN_VS = {0, 3, 1, 2};
    private static final int[] ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB_SCREEN_VS = {0, 3, 2, 1};

    /**
     * Tables are picked by exact equality with the IoTDevAbilityDefines constant whose name
     * matches the array name without the _SCREEN_VS suffix, so editing a table changes the mapping
     * for that one layout code only.
     */
    private static final int[] ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB_SCREEN_VS = {1, 0, 2, 3};
    private static final int[] ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB_SCREEN_VS = {1, 0, 3, 2};
    private static final int[] ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB_SCREEN_VS = {1, 2, 0, 3};
    private static final int[] ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB_SCREEN_VS = {1, 2, 3, 0};
    private static final int[] ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB_SCREEN_VS = {1, 3, 0, 2};
    private static final int[] ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB_SCREEN_VS = {1, 3, 2, 0};

    private static final int[] ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB_SCREEN_VS = {2, 0, 1, 3};
    private static final int[] ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB_SCREEN_VS = {2, 0, 3, 1};
    private static final int[] ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB_SCREEN_VS = {2, 1, 0, 3};
    private static final int[] ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB_SCREEN_VS = {2, 1, 3, 0};
    private static final int[] ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB_SCREEN_VS = {2, 3, 0, 1};
    private static final int[] ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB_SCREEN_VS = {2, 3, 1, 0};

    private static final int[] ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB_SCREEN_VS = {3, 0, 1, 2};
    private static final int[] ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB_SCREEN_VS = {3, 0, 2, 1};
    private static final int[] ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB_SCREEN_VS = {3, 1, 0, 2};
    private static final int[] ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB_SCREEN_VS = {3, 1, 2, 0};
    private static final int[] ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB_SCREEN_VS = {3, 2, 0, 1};
    private static final int[] ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB_SCREEN_VS = {3, 2, 1, 0};
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------

    private static final int[] ABL_MSC_VSPOS_S0LT_S1RT_S2B_SCREEN_VS = {0, 1, 2};
    /**
     * Three-screen tables with the same contract: the index is screen position 0 to 2, the value
     * is the vsChn, and each holds 0, 1 and 2 exactly once. For example, with {0, 2, 1} screen 1
     * shows vsChn 2 and screen 2 shows vsChn 1.
     */
    private static final int[] ABL_MSC_VSPOS_S0LT_S2RT_S1B_SCREEN_VS = {0, 2, 1};
    private static final int[] ABL_MSC_VSPOS_S1LT_S0RT_S2B_SCREEN_VS = {1, 0, 2};
    private static final int[] ABL_MSC_VSPOS_S1LT_S2RT_S0B_SCREEN_VS = {1, 2, 0};
    private static final int[] ABL_MSC_VSPOS_S2LT_S0RT_S1B_SCREEN_VS = {2, 0, 1};
    private static final int[] ABL_MSC_VSPOS_S2LT_S1RT_S0B_SCREEN_VS = {2, 1, 0};

    /**
     * The second set of three-screen tables follows the same index-to-vsChn contract and is read
     * in the second half of the three-screen branches of getScreenPos and getVsChn. For instance
     * {2, 0, 1} puts vsChn 2 at screen 0, vsChn 0 at screen 1 and vsChn 1 at screen 2.
     */
    private static final int[] ABL_MSC_VSPOS_S0LB_S1RB_S2T_SCREEN_VS = {2, 0, 1};
    private static final int[] ABL_MSC_VSPOS_S0LB_S2RB_S1T_SCREEN_VS = {1, 0, 2};
    private static final int[] ABL_MSC_VSPOS_S1LB_S0RB_S2T_SCREEN_VS = {2, 1, 0};
    private static final int[] ABL_MSC_VSPOS_S1LB_S2RB_S0T_SCREEN_VS = {0, 1, 2};
    private static final int[] ABL_MSC_VSPOS_S2LB_S0RB_S1T_SCREEN_VS = {1, 2, 0};
    private static final int[] ABL_MSC_VSPOS_S2LB_S1RB_S0T_SCREEN_VS = {0, 2, 1};
    //--------------------------------------------------------------------vspos-to-vschn-arr-end--------------------------------------------------------------------

    public static String getScreenNickname(Context context, int deviceId,
                                           final IoTDevAbility devAbility, int vsChn) {
        // With a non-null devAbility the main overload takes the capability path, so the vsPos and
        // isNoSplice values built here are not consulted there; with a null devAbility it passes
        // vsPos 0 and isNoSplice false. videoSplicing is 0 in both cases.
        return getScreenNickname(context, deviceId, devAbility,
                devAbility != null ? devAbility.getVsPos() : 0, 0,
                devAbility != null && devAbility.isNoSplicingMultiChannelDevice(), vsChn);
    }

    /**
     * 不拼接多通道设备的画面别名获取
     */
    public static String getScreenNickname(Context context, int deviceId, int vsPos, int vsChn) {
        // Passes no capability object, videoSplicing 0 and isNoSplice true, so a vsPos above
        // ABL_MSC_SPLICING_CODE_MAX goes to the layout-code path, where a triple-eye layout yields
        // the stored nickname or a numbered camera label rather than an angle name.
        return getScreenNickname(context, deviceId, null, vsPos, 0,true, vsChn);
    }

    /**
     * Choice order matters: a missing capability object with a vsPos no greater than
     * ABL_MSC_SPLICING_CODE_MAX is handled as an old device keyed by videoSplicing; any non-null
     * capability object wins next whatever vsPos is; otherwise the layout code alone decides.
     * Every path returns a non-null string, empty when no label applies.
     */
    public static String getScreenNickname(Context context, int deviceId,
                                            IoTDevAbility devAbility, int vsPos, int videoSplicing, boolean isNoSplice, int vsChn) {
        LogUtil.d(TAG, "getScreenNickname() called with: context = [" + context + "], did = [" + deviceId + "], devAbility = [" + devAbility + "], vsPos = [" + vsPos + "], videoSplicing = [" + videoSplicing + "], isNoSplice = [" + isNoSplice + "], vsChn = [" + vsChn + "]");
        if ((null == devAbility) && (vsPos <= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_SPLICING_CODE_MAX)) {

            return getScreenNicknameForOldDevice(context, deviceId, videoSplicing, vsChn);
        } else {
            if (null != devAbility) {
                return getScreenNicknameForNewDeviceByDevAbility(context, deviceId, devAbility, vsChn);
            } else {
                return getScreenNicknameForNewDeviceByVsPos(context, deviceId, vsPos, videoSplicing, isNoSplice, vsChn);
            }
        }
    }

    /**
     * Labels exist here only when videoSplicing marks a triple-eye device; any other value returns
     * an empty string without reading storage. The stored nickname is trimmed first, so one made
     * only of spaces counts as absent and the built-in labels apply.
     */
    private static String getScreenNicknameForOldDevice(Context context, int deviceId, int videoSplicing, int vsChn) {
        if (Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing)) {
            String screenNickname = SPUtil.getScreenNickname(context, deviceId, vsChn);
            if (null != screenNickname) {
                screenNickname = screenNickname.trim();
            }
            if (!TextUtils.isEmpty(screenNickname)) {
                return screenNickname;
            } else {
                // Fallback labels are chosen by the raw vsChn with no layout lookup: three-ball
                // devices get main, left and right angle names for channels 0, 1 and 2, other
                // triple-eye devices get the moving-head and fixed left/right names. Channels
                // outside 0 to 2 drop through to the empty string.
                if (Defines.isThreeBallDevice(videoSplicing)) {
                    if (vsChn == 0) {
                        return context.getString(R.string.main_view_angle);
                    } else if (vsChn == 1) {
                        return context.getString(R.string.left_view_angle);
                    } else if (vsChn == 2) {
                        return context.getString(R.string.right_view_angle);
                    }
                } else {
                    // 三目
                    if (vsChn == 0) {
                        return context.getString(R.string.trinocular_move_cam); // 活动云台
                    } else if (vsChn == 1) {
                        return context.getString(R.string.trinocular_fix_cam_left); // 固定左侧
                    } else if (vsChn == 2) {
                        return context.getString(R.string.trinocular_fix_cam_right); // 固定右侧
                    }
                }
            }
        }

        // Reached for non-triple-eye values and for triple-eye channels other than 0, 1 or 2 that
        // have no stored nickname.
        return "";
    }

    /**
     * Branches on the camera count reported by devAbility. Fewer than three cameras gives no
     * label; more than three, or exactly three on a no-splicing multi-channel device, goes to the
     * numbered helper, which still returns a stored nickname first. Only the spliced three-camera
     * case uses the angle-style names below.
     */
    private static String getScreenNicknameForNewDeviceByDevAbility(Context context, int deviceId, final IoTDevAbility devAbility, int vsChn) {
        int camCount = devAbility.getCamCount();
        if (camCount < 3) {
            return "";
        } else if (camCount == 3) {
            if (devAbility.isNoSplicingMultiChannelDevice()) {
                return getScreenNickname(context, deviceId, devAbility.getVsPos(), vsChn, true);
            } else {
                // This case does not pass through the numbered helper, so it reads and trims the
                // stored nickname itself before any built-in name is considered.
                String screenNickname = SPUtil.getScreenNickname(context, deviceId, vsChn);
                if (null != screenNickname) {
                    screenNickname = screenNickname.trim();
                }
                if (!TextUtils.isEmpty(screenNickname)) {
                    return screenNickname;
                } else {
                    // Without a stored nickname the label depends on how many pan-tilt heads the
                    // device reports. With one head, a channel whose ptz type is positive is the
                    // moving camera and the others are named by the viewer window from
                    // HSDisplayUtils, 1 for left and 2 for right. With three heads, windows 0, 1
                    // and 2 map to main, left and right. Any other head count, or any other window
                    // value, ends at the empty string.
                    int ptzCount = devAbility.getPtzCount();
                    if (ptzCount == 1) {
                        if (devAbility.getPtzType(vsChn) > 0) {
                            return context.getString(R.string.trinocular_move_cam); // 活动云台
                        } else {
                            int viewerWnd = HSDisplayUtils.getViewerWnd(devAbility.getVsPos(), vsChn);
                            if (viewerWnd == 2) {
                                return context.getString(R.string.trinocular_fix_cam_right); // 固定右侧
                            } else if (viewerWnd == 1) {
                                return context.getString(R.string.trinocular_fix_cam_left); // 固定左侧
                            }
                        }
                    } else if (ptzCount == 3) {
                        int viewerWnd = HSDisplayUtils.getViewerWnd(devAbility.getVsPos(), vsChn);
                        if (viewerWnd == 0) {
                            return context.getString(R.string.main_view_angle);
                        } else if (viewerWnd == 1) {
                            return context.getString(R.string.left_view_angle);
                        } else if (viewerWnd == 2) {
                            return context.getString(R.string.right_view_angle);
                        }
                    }
                    return "";
                }
            }
        } else {
            return getScreenNickname(context, deviceId, devAbility.getVsPos(), vsChn, true);
        }
    }

    /**
     * Used when no capability object is available. Codes below ABL_MSC_VSPOS_S0LT_S1RT_S2B give no
     * label. Triple-eye codes use angle-style names unless isNoSplice is set; every other code,
     * including four-eye layouts, goes to numbered labels, which come out empty when getScreenPos
     * does not recognise the code.
     */
    public static String getScreenNicknameForNewDeviceByVsPos(Context context, int deviceId, int vsPos, int videoSplicing, boolean isNoSplice, int vsChn) {
        if (vsPos < IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B) {
            return "";
        }
        if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
            if (isNoSplice) {
                return getScreenNickname(context, deviceId, vsPos, vsChn, true);
            } else {
                // As in the capability path, a trimmed non-empty stored nickname is returned
                // before any built-in label is considered.
                String screenNickname = SPUtil.getScreenNickname(context, deviceId, vsChn);
                if (null != screenNickname) {
                    screenNickname = screenNickname.trim();
                }
                if (!TextUtils.isEmpty(screenNickname)) {
                    return screenNickname;
                } else {
                    // Unlike the old-device path, the fallback here is keyed by the viewer window
                    // HSDisplayUtils derives from vsPos and vsChn, not by vsChn itself, so the
                    // same channel can get a different name under a different layout. Windows
                    // outside 0 to 2 end at the final empty return.
                    int viewerWnd = HSDisplayUtils.getViewerWnd(vsPos, vsChn);
                    if (Defines.isThreeBallDevice(videoSplicing)) {
                        if (viewerWnd == 0) {
                            return context.getString(R.string.main_view_angle);
                        } else if (viewerWnd == 1) {
                            return context.getString(R.string.left_view_angle);
                        } else if (viewerWnd == 2) {
                            return context.getString(R.string.right_view_angle);
                        }
                    } else {
                        // 三目
                        if (viewerWnd == 0) {
                            return context.getString(R.string.trinocular_move_cam); // 活动云台
                        } else if (viewerWnd == 1) {
                            return context.getString(R.string.trinocular_fix_cam_left); // 固定左侧
                        } else if (viewerWnd == 2) {
                            return context.getString(R.string.trinocular_fix_cam_right); // 固定右侧
                        }
                    }
                }
            }
        } else {
            return getScreenNickname(context, deviceId, vsPos, vsChn, true);
        }
        // Reached only from the triple-eye branch when neither a stored nickname nor a window 0 to
        // 2 label applies.
        return "";
    }

    // isAutoNickname=true, 没有被用户自定义别名方式, 返回默认“相机1~4”
    private static String getScreenNickname(Context context, int deviceId, int vsPos, int vsChn, boolean isAutoNickname) {
        // Stored nicknames take precedence and are trimmed, so whitespace-only values count as
        // missing. With isAutoNickname false the caller gets an empty string instead of a
        // generated label, which is how setDeviceScreenNickname sends only user-set names.
        String screenNickname = SPUtil.getScreenNickname(context, deviceId, vsChn);
        if (null != screenNickname) {
            screenNickname = screenNickname.trim();
        }
        if (!TextUtils.isEmpty(screenNickname)) {
            return screenNickname;
        } else {
            if (!isAutoNickname) {
                return "";
            }
            // Generated labels number screens from 1 while getScreenPos is zero-based: vsChn 1
            // under the {0, 2, 1, 3} table sits at index 2 and is formatted into
            // R.string.str_camera as 3. A result of -1, from an unknown layout or an out-of-range
            // channel, yields an empty string.
            int screenPos = getScreenPos(vsPos, vsChn);
            if (screenPos >= 0) {
                return context.getString(R.string.str_camera, (screenPos + 1));
            }
            return "";
        }
    }

    /**
     * Returns the zero-based screen index at which vsChn is displayed under layout vsPos, or -1.
     * The four-screen range is tested first and accepts vsChn 0 to 3, then the three-screen range
     * accepting 0 to 2; within a range each table is chosen by exact equality with its constant
     * and searched linearly. A vsPos inside a range that equals none of the listed constants also
     * gives -1. getVsChn performs the reverse lookup on the same tables.
     */
    public static int getScreenPos(int vsPos, int vsChn) {
        int screenPos = -1;
        // The span test only rejects codes outside the four-screen range early; the equality
        // checks below do the real table selection.
        if ((vsPos >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB) &&
                (vsPos <= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB)) {
            // A negative channel or one of 4 or more returns -1 without searching any table.
            if ((vsChn >= 0) && (vsChn < 4)) {
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB) {
                    // Example: the table for ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB is the identity, so
                    // vsChn 3 is found at i = 3 and returned at once.
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                // Each block returns as soon as the value is found; since every table is a
                // permutation, a match always exists once vsPos equals the block's constant and
                // vsChn passed the bound check.
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }


                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }


                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB) {
                    for (int i = 0; i < 4; i++) {
                        if (ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
            }
        } else if ((vsPos >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B) &&
                (vsPos <= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T)) {
            // Three-screen range: only channels 0, 1 and 2 are searched. Example: under
            // ABL_MSC_VSPOS_S1LT_S2RT_S0B the table {1, 2, 0} holds vsChn 0 at index 2, so the
            // result is 2.
            if ((vsChn >= 0) && (vsChn < 3)) {
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S1RT_S2B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S0LT_S2RT_S1B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S0RT_S2B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S1LT_S2RT_S0B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S0RT_S1B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0B) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S2LT_S1RT_S0B_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                // The second set of three-screen tables is searched the same way; for
                // ABL_MSC_VSPOS_S0LB_S1RB_S2T the table {2, 0, 1} holds vsChn 2 at index 0, so the
                // result is 0.
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S1RB_S2T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S0LB_S1RB_S2T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S2RB_S1T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S0LB_S2RB_S1T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S0RB_S2T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S1LB_S0RB_S2T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S2RB_S0T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S1LB_S2RB_S0T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S0RB_S1T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S2LB_S0RB_S1T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T) {
                    for (int i = 0; i < 3; i++) {
                        if (ABL_MSC_VSPOS_S2LB_S1RB_S0T_SCREEN_VS[i] == vsChn) {
                            screenPos = i;
                            return screenPos;
                        }
                    }
                }
            }
        }

        // Still -1 here when no range matched, the channel was out of bounds, or vsPos equalled
        // none of the listed constants.
        return screenPos;
    }

    // 根据screenPos获得vsPos下该显示窗口对应的vsChn
    public static int getVsChn(int vsPos, int screenPos) {
        // Direct index into the selected table, the inverse of getScreenPos: for
        // ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB, screenPos 2 gives {0, 2, 1, 3}[2] = 1, and
        // getScreenPos with vsChn 1 gives back 2. The result stays -1 when vsPos is in no range or
        // matches no constant, or when screenPos is out of bounds for its range.
        int vsChn = -1;
        if ((vsPos >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB) &&
                (vsPos <= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB)) {
            // This bound check keeps the array reads below in range; reading a four-entry table at
            // screenPos 4 would throw ArrayIndexOutOfBoundsException.
            if ((screenPos >= 0) && (screenPos < 4)) {
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB) {
                    return ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB) {
                    return ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB) {
                    return ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB) {
                    return ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB) {
                    return ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB) {
                    return ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB) {
                    return ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB) {
                    return ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB) {
                    return ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB) {
                    return ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB) {
                    return ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB) {
                    return ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB) {
                    return ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB) {
                    return ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB) {
                    return ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB) {
                    return ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB) {
                    return ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB) {
                    return ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB) {
                    return ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB) {
                    return ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB) {
                    return ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB) {
                    return ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB) {
                    return ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB) {
                    return ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB_SCREEN_VS[screenPos];
                }
            }
        } else if ((vsPos >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B) &&
                (vsPos <= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T)) {
            // Three-entry tables need screenPos below 3 for the same reason, so screenPos 3 with a
            // three-screen code returns -1.
            if ((screenPos >= 0) && (screenPos < 3)) {
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2B) {
                    return ABL_MSC_VSPOS_S0LT_S1RT_S2B_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S2RT_S1B) {
                    return ABL_MSC_VSPOS_S0LT_S2RT_S1B_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S0RT_S2B) {
                    return ABL_MSC_VSPOS_S1LT_S0RT_S2B_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LT_S2RT_S0B) {
                    return ABL_MSC_VSPOS_S1LT_S2RT_S0B_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S0RT_S1B) {
                    return ABL_MSC_VSPOS_S2LT_S0RT_S1B_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LT_S1RT_S0B) {
                    return ABL_MSC_VSPOS_S2LT_S1RT_S0B_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S1RB_S2T) {
                    return ABL_MSC_VSPOS_S0LB_S1RB_S2T_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S2RB_S1T) {
                    return ABL_MSC_VSPOS_S0LB_S2RB_S1T_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S0RB_S2T) {
                    return ABL_MSC_VSPOS_S1LB_S0RB_S2T_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S1LB_S2RB_S0T) {
                    return ABL_MSC_VSPOS_S1LB_S2RB_S0T_SCREEN_VS[screenPos];
                }

                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S0RB_S1T) {
                    return ABL_MSC_VSPOS_S2LB_S0RB_S1T_SCREEN_VS[screenPos];
                }
                if (vsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S2LB_S1RB_S0T) {
                    return ABL_MSC_VSPOS_S2LB_S1RB_S0T_SCREEN_VS[screenPos];
                }
            }
        }

        return vsChn;
    }


    /**
     * Fetches each eligible device's nicknames from the server and writes them into the
     * preferences the lookup methods read. Null entries and devices for which canNotSetNickname is
     * true are skipped, and one request is issued per remaining device. Nothing here waits for the
     * callbacks; storage changes only inside them, so a read made right after this call may still
     * see the old values.
     */
    public static void getAllDeviceScreenNickname(final Context context, List<DeviceInfo> deviceList) {
        LogUtil.d(TAG, "getAllDeviceScreenNickname: called.");
        // A null context or list is logged and ignored rather than thrown.
        if ((null == context) || (null == deviceList)) {
            LogUtil.e(TAG, "getAllDeviceScreenNickname: param err.");
            return;
        }

        for (int i = 0, listSize = deviceList.size(); i < listSize; i++) {
            DeviceInfo deviceInfo = deviceList.get(i);
            if (null == deviceInfo) {

                continue;
            } else {
                if (canNotSetNickname(deviceInfo)) {
                    LogUtil.d(TAG, "getAllDeviceScreenNickname: continue did=" + deviceInfo.getnDevID());

                    continue;
                }
            }
            // did is captured in a final local so each callback logs and writes under the device
            // it was issued for.
            final int did = deviceInfo.getnDevID();
            // A false return from getMultiDeviceNickname is only logged, and the loop moves on to
            // the next device.
            if (!OkHttpUtil.getMultiDeviceNickname(did, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "getAllDeviceScreenNickname-onFailure() did=" + did + ", called with: call = [" + call + "], e = [" + e + "]");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.d(TAG, "getAllDeviceScreenNickname-onResponse() did=" + did + ", called with: call = [" + call + "], response = [" + response + "]");
                    // An unsuccessful status closes the response to release it and leaves stored
                    // nicknames unchanged.
                    if (!response.isSuccessful()) {
                        response.close();

                        return;
                    }
                    String strBody = null;
                    if (null != response.body()) {
                        // string() reads the whole body, so it is read once here and kept in
                        // strBody for both logging and parsing.
                        strBody = response.body().string();
                    }

                    LogUtil.d(TAG, "getAllDeviceScreenNickname-onResponse: did=" + did + ", strBody=" + strBody);
                    // An empty body is treated as no data, not as a request to clear anything.
                    if ((null == strBody) || strBody.isEmpty()) {

                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(strBody);
                        // Both fields must be present and equal to 0; a missing field defaults to
                        // -1 and so counts as a failure.
                        int result = jsonObject.optInt("result", -1);
                        int error_code = jsonObject.optInt("error_code", -1);
                        if ((result != 0) || (error_code != 0)) {

                            return;
                        }

                        // The nickname field carries a JSON object encoded as a string, which is
                        // parsed again below. When it is missing or empty,
                        // SPUtil.clearScreenNickname is called for this device with -1 as the
                        // channel argument and nothing is written.
                        String nickname = jsonObject.optString("nickname", null);
                        if (TextUtils.isEmpty(nickname)) {
                            SPUtil.clearScreenNickname(context, did, -1);

                            return;
                        }

                        // A string that is not valid JSON throws into the outer catch, so nothing
                        // is written for this device.
                        JSONObject jsonObjectNickname = new JSONObject(nickname);
                        Iterator<String> its = jsonObjectNickname.keys();
                        // An empty object writes nothing and, unlike a missing field, clears
                        // nothing.
                        if (!its.hasNext()) {

                            return;
                        }

                        // All entries for one device go through a single editor so they are
                        // applied together.
                        SharedPreferences screenNicknameSP = SPUtil.getScreenNicknameSP(context);
                        if (null == screenNicknameSP) {

                            return;
                        }
                        SharedPreferences.Editor editor = screenNicknameSP.edit();
                        if (null == editor) {

                            return;
                        }

                        // Only channels named in the response are written; stored entries for
                        // other channels of the device keep their values. Example: keys "0" and
                        // "2" update channels 0 and 2 and leave channel 1 as it was.
                        while (its.hasNext()) {
                            String itsNext = its.next();
                            int vschn = 0;
                            try {
                                // A key that is not a decimal integer is logged and skipped, so
                                // one bad key does not stop the rest.
                                vschn = Integer.parseInt(itsNext);
                            } catch (Exception e) {
                                LogUtil.e(TAG, "getAllDeviceScreenNickname-onResponse: did=" + did + ", e=" + e);

                                continue;
                            }

                            String itNickname = jsonObjectNickname.optString(itsNext, null);
                            // The value is stored as received, without trimming; the lookup
                            // methods trim it when reading.
                            editor.putString(SPUtil.getScreenNicknameKey(did, vschn), itNickname);
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background; if an exception is thrown before this line, none of the
                        // edits are applied.
                        editor.apply();

                    } catch (Exception e) {
                        // Any parse or storage failure is only logged, and edits not yet applied
                        // are dropped with the editor.
                        LogUtil.e(TAG, "getAllDeviceScreenNickname-onResponse: did=" + did + ", e=" + e);
                    }
                }
            })) {
                LogUtil.e(TAG, "getAllDeviceScreenNickname: invoke fail. did=" + did);
            }
        }
    }


    /**
     * Pushes the locally stored nicknames for every screen of a device to the server.
     * getScreenCount decides how many screens to send, and for each screen index
     * HSDisplayUtils.getVsChn gives the channel shown there. Names are read with isAutoNickname
     * false, so a channel without a user nickname is sent as an empty string rather than a
     * generated camera label. A screen count of 0 sends an empty list.
     */
    public static void setDeviceScreenNickname(Context context, int did, int vsPos, int videoSplicing) {
        LogUtil.d(TAG, "setDeviceScreenNickname() called with: context = [" + context + "], did = [" + did + "], vsPos = [" + vsPos + "]");
        List nicknameList = new ArrayList<>();
        int screenCount = getScreenCount(vsPos, videoSplicing);
        for (int i = 0; i < screenCount; i++) {
            int vsChn = HSDisplayUtils.getVsChn(vsPos, videoSplicing, i);
            String screenNickname = getScreenNickname(context, did, vsPos, vsChn, false);
            // Each entry pairs the channel number with its name, in screen order.
            Pair pair = new Pair(vsChn, screenNickname);
            nicknameList.add(pair);
        }
        LogUtil.d(TAG, "setDeviceScreenNickname: nicknameList=" + nicknameList);

        // The response is only logged; a failed or rejected update changes no local state and is
        // not retried here.
        OkHttpUtil.setMultiDeviceNickname(did, nicknameList, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "setDeviceScreenNickname-onFailure() did=" + did + ", called with: call = [" + call + "], e = [" + e + "]");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d(TAG, "setDeviceScreenNickname-onResponse() did=" + did + ", called with: call = [" + call + "], response = [" + response + "]");
                // Closing here releases an unsuccessful response; on success the body is consumed
                // by string() below.
                if (!response.isSuccessful()) {
                    response.close();

                    return;
                }

                String strBody = null;
                if (null != response.body()) {
                    strBody = response.body().string();
                }

                LogUtil.d(TAG, "setDeviceScreenNickname-onResponse: did=" + did + ", strBody=" + strBody);
                if ((null == strBody) || strBody.isEmpty()) {

                    return;
                }

            }
        });
    }

    /**
     * 清除设备在服务器上的所有画面别名
     */
    public static void clearDeviceScreenNickname(Context context, final DeviceInfo deviceInfo) {
        LogUtil.d(TAG, "clearDeviceScreenNickname() called with: context = [" + context + "], deviceInfo = [" + deviceInfo + "]");
        // A null device is logged and ignored. Only the server copy is addressed: a null nickname
        // list is passed to setMultiDeviceNickname, and nothing in this method touches the locally
        // stored nicknames.
        if (null == deviceInfo) {
            LogUtil.e(TAG, "clearDeviceScreenNickname: param empty.");
            return;
        }

        // Devices rejected by canNotSetNickname are skipped, the same filter applied when
        // fetching.
        if (canNotSetNickname(deviceInfo)) {
            LogUtil.d(TAG, "clearDeviceScreenNickname: return did=" + deviceInfo.getnDevID());

            return;
        }
        final int did = deviceInfo.getnDevID();
        // The callback only logs; success or failure leaves local state as it was.
        OkHttpUtil.setMultiDeviceNickname(did, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "clearDeviceScreenNickname-onFailure() did=" + did + ", called with: call = [" + call + "], e = [" + e + "]");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d(TAG, "clearDeviceScreenNickname-onResponse() did=" + did + ", called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    response.close();

                    return;
                }

                String strBody = null;
                if (null != response.body()) {
                    strBody = response.body().string();
                }

                LogUtil.d(TAG, "clearDeviceScreenNickname-onResponse: did=" + did + ", strBody=" + strBody);
                if ((null == strBody) || strBody.isEmpty()) {

                    return;
                }
            }
        });
    }



    /**
     * True means the device is excluded from nickname sync. For an older platform type only a
     * double-channel model is excluded and every other model, triple-channel or not, is allowed.
     * For newer platforms a missing capability object allows sync, a four-eye or triple-eye layout
     * code allows it, and any other layout code excludes it.
     */
    private static boolean canNotSetNickname(DeviceInfo deviceInfo) {
        if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (GlobalDefines.isDoubleChannelDevice(deviceInfo.getDeviceModel())) {

                return true;
            } else if (GlobalDefines.isTripleChannelDevice(deviceInfo.getDeviceModel())) {

                return false;
            } else {

                return false;
            }
        }

        // Reached only for platform types at or above DEVICE_PLATFORM_TYPE_NEW.
        IoTDevAbility devAbility = deviceInfo.getDevAbility();
        if (null == devAbility) {

            return false;
        }
        int vsPos = devAbility.getVsPos();
        if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos)) {

            return false;
        } else if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {

            return false;
        } else {

            return true;
        }
    }


    /**
     * Screen count from the layout code alone, with 0 passed as videoSplicing.
     */
    public static int getScreenCount(int vsPos) {

        return getScreenCount(vsPos, 0);
    }

    /**
     * Returns 3 when either the IoT layout code or the legacy videoSplicing value marks a
     * triple-eye device; that test runs first, so a triple-eye videoSplicing wins even when vsPos
     * is a four-eye code. Returns 4 for four-eye layout codes and 0 for anything else, which makes
     * setDeviceScreenNickname send an empty list.
     */
    public static int getScreenCount(int vsPos, int videoSplicing) {
        if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos) || Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing)) {

            return 3;
        } else if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos)) {

            return 4;
        } else {

            return 0;
        }
    }

}
