/*
 * Holds the SDK's app-wide settings as public static fields that any class can read and overwrite
 * directly, with no accessors, validation or change notification. Most settings come in pairs or
 * small groups: a boolean switch followed by the value it governs, such as a host string, an int
 * port, a duration or a count. Each defaults to false, empty, zero or a fixed number, and how a
 * pair is consulted together is left to the code that reads it. A few members are final, and two
 * nested enums give the types for the product and device-protocol settings. All initializers run
 * once, in textual order, when the class is first initialized; the only one that builds an object
 * is the default IoT forward dispatch result.
 */
package com.ralnoto.sdk;

import com.ralnoto.sdk.objects.DispatchHttpResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * 全局参数配置
 */
public class GlobalConfiguration {

    /**
     * These have no initializer, so the JVM default false applies until some caller assigns them;
     * the same holds for every boolean in this class declared without a value.
     */
    public static boolean sIsOutputLog;                                     // 是否输出log
    public static boolean sIsSaveLog;                                       // 是否保存log
    public static boolean sIsOutputSDKLog;                                  // 是否打印SDK的log
    public static boolean sIsSaveSDKLog;                                    // 是否打印SDK的log保存到SDK

    /**
     * Being final, the product type cannot be switched at run time. An enum reference is not a
     * constant expression, so readers load it from this class rather than having it inlined into
     * their own bytecode.
     */
    public static final AppType sAppType = AppType.V380Pro;                 // 产品类型

    /**
     * These three ints are constant variables, so javac copies their values into every class that
     * reads them. Changing one here has no effect on already compiled callers until those classes
     * are rebuilt as well.
     */
    public static final int PHONE_TYPE_ANDROID_CUSTOMIZED = 0;              // 定制版本唯一标识。（版本名称后缀：.s.xx）
    public static final int PHONE_TYPE_ANDROID_V380_PRO = 1012;             // 标准版本唯一标识 （版本名称后缀：.m.xx）
    public static final int PHONE_TYPE_ANDROID_V380 = 1072;          // 动态库定制版本唯一标识 （版本名称后缀：.s.xx）
    /**
     * Not final, unlike the type codes above, so it can be overwritten at run time. Its default
     * follows the ".m.xx" suffix form noted for the standard build.
     */
    public static String sBetaSmallVersion = ".m.02"; // 测试版本号

    /**
     * Defaults to the first DeviceProtocolType constant. Any caller may replace it with XVV, SFV
     * or ICS, and nothing here keeps it in step with sAppType.
     */
    public static DeviceProtocolType sAssignDeviceProtocolType = DeviceProtocolType.V380;

    /**
     * A plain mutable int with no range check; whatever value is written here is stored exactly as
     * given.
     */
    public static int sDefaultAudioFrequency = 8000;

    /**
     * These three product switches are independent booleans with no link to sAppType or to each
     * other. A caller that changes one must set any related switch itself.
     */
    public static boolean sIsV380Pro = false;
    public static boolean sIsOversea = true;
    public static boolean sIsCustomized = false;
    public static boolean sIsUseV30Login = true;                               // 是否使用v30接口登录
    public static boolean sIsSupportManufacturerPush = false;                  // 是否支持厂商推送
    public static boolean sIsBetaMode;                                         // 是否为测试模式
    public static boolean sIsShowAutoTest;                                     // 是否显示自动化测试
    public static boolean sIsShowDeveloperOption;                              // 是否显示开发者选项
    public static boolean sIsCheckRoot = true;                                 // 是否检验手机是否为Root机
    public static boolean sIsSignatureVerification = false;                    // 是否开启签名验证
    public static boolean sIsChangePackageName = false;                        // 是否改包

    public static boolean sIsOnlySupportUCloud = false;                        // 是否只支持UCloud的服务（只支持V38的设备）

    // 是否支持ai服务界面，只有ai版本app才可以显示ai服务（ai服务+ucloud服务），非ai版本app如果使用ai服务（ucloud服务）都需要设置为false
    public static boolean sIsSupportAICloudService = true;
    /**
     * From here through sIsSupportPCLogin every feature switch defaults to true except
     * sIsSupportShareUCloudRec, sIsSupportAgreeUserAgreementAndPrivacyPolicy and
     * sIsSupportPanoLightDeviceComplianceProcessing. No field in the group is derived from
     * another.
     */
    public static boolean sIsSupportIntegral = true;                             // 是否支持大众版积分墙功能
    public static boolean sIsSupportAPNConfig = true;                            // 是否支持APN配置功能
    public static boolean sIsSupportOldPlatform = true;                          // 是否支持旧平台功能
    public static boolean sIsSupportNewPlatform = true;                          // 是否支持新平台功能
    /**
     * Not derived from sIsSupportNewPlatform. Turning the platform switch off leaves this repeater
     * switch at whatever value it already held.
     */
    public static boolean sIsSupportNewPlatformRepeater = true;                  // 是否支持新平台中继连接功能
    public static boolean sIsSupportShareUCloudRec = false;                      // 是否支持分享云存储录像功能
    public static boolean sIsSupportLaunchGuidePage = true;                      // 是否支持进入App的启动页面(几张滑动图片，露脸、广告和引导登录那个界面)
    public static boolean sIsSupportAppRating = true;                            // 是否支持用户对App进行评分功能
    /**
     * The general event-report switch and the scoped report switches after it are separate fields.
     * Turning this one off changes none of their values, so any combining of them is up to the
     * reader.
     */
    public static boolean sIsSupportEventReport = true;                          // 是否支持事件上报功能
    public static boolean sIsSupportEventReportForLoginPreview = true;           // 是否支持事件上报功能（登录、预览）
    public static boolean sIsSupportEventReportForAddDevice = true;              // 是否支持设备添加事件上报功能
    public static boolean sIsSupportEventReportForVerifyCode = true;             // 是否支持验证码事件上报功能
    public static boolean sIsSupportEventRewardAdStatus = true;                  // 是否支持事件上报V380激励广告状态
    public static boolean sIsSupportEventBannerAdStatus = true;                  // 是否支持事件上报Banner横幅广告状态
    public static boolean sIsSupportExperienceMode = true;                       // 是否支持体验版功能
    //是否支持《用户协议》和隐私政策
    public static boolean sIsSupportAgreeUserAgreementAndPrivacyPolicy = false;
    public static boolean sIsSupport4GLockCard = true;                           // 是否支持4G锁卡
    public static boolean sIsSupportPanoLightDeviceComplianceProcessing = false; // 是否支持全景灯设备合规处理
    public static boolean sIsSupportAiAlertService = true;                       // 是否支持AI告警通知服务
    public static boolean sIsSupportInstruction = true;                          // 是否支持推送指令
    public static boolean sIsSupportPreRecordedCloudStorageAndOneCentAiService = true;     // 是否支持远程ipc设备预留的套餐入口
    public static boolean sIsSupportAutoPwd = true;                              // 是否支持自动添加设备
    public static boolean sIsSupportIm = true;                                   // 是否支持接收来自IM的推送
    public static boolean sIsSupportDeviceAuthorizeGuide = true;                 // 是否支持展开设备授权指引
    public static boolean sIsSupportFeedbackLog = true;                          // 是否支持上报意见反馈时的设备日志
    public static boolean sIsSupportFeedbackAppLog = true;                       //是否支持上报意见反馈时的app日志
    public static boolean sIsSupportAiDailyReport = true;                        // 是否支持AI每日报告消息推送
    public static boolean sIsSupportCloudServiceLottery = true;                  // 是否支持配置V380云服务抽奖相关 默认开启
    public static boolean sIsSupportPCLogin = true;                              // 是否支持PC登录

    public static boolean sIsUseHttps = true;                                    // 配置是否使用https访问
    public static boolean sIsLimitContinuousPreview = true;                      // 配置是否限制连续预览
    public static boolean sIsSupport4GAutoRenew = true;                          // 配置是否支持4G自动续费

    /**
     * Starts empty. No path check or separator handling happens here, so a reader receives exactly
     * the string last assigned.
     */
    public static String sRecordFileDir = "";                                   // 配置录像存储文件路径
    public static boolean sIsOpenInternationalConnect = false;                  // 国际版APP使用国际版服务器

    public static boolean sIsOpenAutoLink = false;                             // 设置是否开启所有设备开启自动请求发码服务器
    /**
     * Each IoT override from here to sDynamicAssignS3SearchHost pairs a false switch with an empty
     * host string, and some also add an int port of 0. The class neither validates a pair nor
     * enforces an order of assignment, so keeping switch and value consistent is the caller's job.
     */
    public static boolean sIsDynamicAssignIotDevModelServer = false;         // 是否动态设置IOT开放平台分配设备服务器
    public static String sDynamicAssignIotDevModelServer = "";               // IOT开放平台分配设备服务器，所有非V360的设备，都使用此服务器来分配设备
    public static boolean sIsDynamicAssignIotOnlineBindServer = false;         // 是否动态设置IOT开放平台设备在线与绑定状态查询服务器
    public static String sDynamicAssignIotOnlineBindServer = "";               // IOT开放平台查询设备在线担保绑定状态服务器
    public static boolean sIsDynamicAssignIotDispatchServer = false;           // 是否动态设置IOT开放平台获取分发服务器
    public static String sDynamicAssignIotDispatchServer = "";                 // IOT开放平台获取分发服务器
    public static boolean sIsDynamicAssignIotKeyExchangeServer = false;        // 是否动态设置IOT开放平台密钥交换服务
    public static String sDynamicAssignIotKeyExchangeServer = "";              // IOT开放平台密钥交换服务
    public static boolean sIsDynamicAssignIotDevOTAServer = false;             // 是否动态设置IOT开放平台查询ota新版本服务器
    public static String sDynamicAssignIotDevOTAServer = "";                   // IOT开放平台查询ota新版本服务器
    public static boolean sIsDynamicAssignIotDevOnlineServer = false;          // 是否动态设置IOT开放平台查询设备在线状态服务器
    public static String sDynamicAssignIotDevOnlineServer = "";                // IOT开放平台获取设备在线状态服务器
    public static boolean sIsDynamicAssignIoTPushHost = false;                // 是否动态设置IOT开放平台推送绑定服务器主机，与sAssignIoTPushIp取或逻辑
    public static String sDynamicAssignIoTPushIp = "";                        // IOT开放平台推送绑定服务器IP
    /**
     * Port fields in this family are plain ints with no range check. Zero is the starting value,
     * and negative values or values above 65535 are stored unchanged.
     */
    public static int sDynamicAssignIoTPushPort = 0;                          // IOT开放平台推送绑定服务器Port
    public static boolean sIsDynamicAssignIoTAlarmMessage = false;            // 是否动态设置IOT开放平台拉取报警信息服务器
    public static String sDynamicAssignIoTAlarmMessageIp = "";                // IOT开放平台拉取报警信息服务器IP
    public static int sDynamicAssignIoTAlarmMessagePort = 0;                  // IOT开放平台拉取报警信息服务器Port
    public static boolean sIsDynamicAssignIoTDeleteAlarmPicHost = false;      // 动态设置删除Uclound中报警信息服务器
    public static String sDynamicAssignIoTDeleteAlarmPicHost = "";            // 删除Ucloud中报警信息服务器IP
    public static boolean sIsDynamicAssignUploadAIDetectInfoServer = false;   // 是否动态设置上传智能追踪标记点服务器
    public static String sDynamicAssignUploadAIDetectInfoServerIp = "";       // 设置上传智能追踪标记点服务器域名
    public static int sDynamicAssignUploadAIDetectInfoServerPort = 0;         // 设置上传智能追踪标记点Port
    public static boolean sIsDynamicAssignQueryAITagPointServer = false;      // 是否动态设置查询智能追踪标记点服务器
    public static String sDynamicAssignQueryAITagPointServerDomain = "";      // 设置查询智能追踪标记点服务器域名
    public static int sDynamicAssignQueryAITagPointServerPort = 0;            // 设置查询智能追踪标记点服务器端口
    /**
     * Only a switch and a host are declared for the S3 search server, with no port field, unlike
     * the push, alarm and tag-point overrides above.
     */
    public static boolean sIsDynamicAssignS3SearchServer = false;                               // s3 将muid转化为s3id的服务器
    public static String sDynamicAssignS3SearchHost = "";

    /**
     * A second override family starts here, using the sIsAssign/sAssign prefix. Several services
     * appear in both families, for example IoT push and IoT alarm message. The two sets of fields
     * are independent, so setting one does not update its counterpart.
     */
    public static boolean sIsAssignForwardServer = false;                   // 是否动态设置转发服务器
    public static String sAssignForwardServer = "";                         // 设置转发服务器
    public static boolean sIsAssignCloudStorageServer = false;              // 是否动态设置云存储服务器
    public static String sAssignCloudStorageServerIp = "";                  // 设置云存储服务器IP
    public static int sAssignCloudStorageServerPort = 0;                    // 设置云存储服务器PORT
    public static boolean sIsAssignUCloudServer = false;                    // 是否动态设置UCloud服务器
    public static String sAssignUCloudServerIp = "";                        // 设置UCloud服务器IP
    public static int sAssignUCloudServerPort = 0;                          // 设置UCloud服务器PORT
    public static boolean sIsAssignHttpRequestPrefix = false;               // 是否动态设置Http请求前缀
    public static String sAssignHttpRequestPrefix = "";                     // 设置Http请求前缀
    public static boolean sIsAssignUCloudDownloadHost = false;              // 是否动态设置UCloud中云录像下载HOST
    public static String sAssignUCloudDownloadHost = "";                    // 设置UCloud云存储录像下载
    public static boolean sIsAssignAlarmMessage = false;                    // 是否动态设置报警推送服务器
    public static String sAssignAlarmMessageIp = "";                        // 设置报警推送服务器IP
    public static int sAssignAlarmMessagePort = 0;                          // 设置报警推送服务器PORT
    public static boolean sIsAssignIoTAlarmMessage = false;                 // 是否动态设置报警推送服务器
    public static String sAssignIoTAlarmMessageIp = "";                     // 设置报警推送服务器IP
    public static int sAssignIoTAlarmMessagePort = 0;                       // 设置报警推送服务器PORT
    public static boolean sIsAssignGetAlarmPicHost = false;                 // 是否动态设置下载Uclound中报警信息
    public static String sAssignGetAlarmPicIp = "";                         // 设置下载Uclound中报警信息主机或使用UCloud的IP
    @SuppressWarnings("unused")
    public static int sAssignGetAlarmPicPort = 0;                           // 设置下载Uclound中报警信息使用UCloud的IP端口
    public static boolean sIsAssignDeleteAlarmPicHost = false;              // 是否动态设置删除Uclound中报警信息服务器
    public static String sAssignDeleteAlarmPicHost = "";                    // 删除Ucloud中报警信息服务器IP
    public static boolean sIsAssignPushHost = false;                        // 是否动态设置消息推送服务器，与sAssignPushIp取或逻辑
    public static String sAssignPushIp = "";                                // 设置消息推送服务器IP
    public static int sAssignPushPort = 0;                                  // 设置推送消息服务器端口
    public static boolean sIsAssignIoTPushHost = false;                     // 是否动态设置消息推送服务器，与sAssignIoTPushIp取或逻辑
    public static String sAssignIoTPushIp = "";                             // 设置消息推送服务器IP
    public static int sAssignIoTPushPort = 0;                               // 设置消息推送服务器端口
    /**
     * The legacy ad group is the only override here that carries several int ids alongside its
     * host and user-IP strings; all of those ids start at 0.
     */
    public static boolean sIsAssignAdServer = false;                        // 是否动态设置旧广告服务器
    public static String sAssignAdServerIp = "";                            // 设置旧广告服务器IP
    public static int sAssignAdVerId = 0;                                   // 设置旧广告版本号
    public static int sAssignAdAppId = 0;                                   // 设置旧广告AppId
    public static String sAssignAdUserIp = "";                              // 设置旧广告获取广告的IP
    public static int sAssignAppVerId = 0;                                  // 设置旧广告AppVerId
    public static int sAssignAdSysVerId = 0;                                // 设置旧广告AdSysVerId
    public static boolean sIsAssignAdUploadServer = false;                  // 是否动态设置广告上传服务器地址
    public static String sAssignAdUploadServerIp = "";                      // 设置广告上传服务器地址
    public static boolean sIsAssignDispatchServer = false;                  // 是否动态设置Dispatch服务器
    public static String sAssignDispatchServer = "";                        // 设置Dispatch服务器
    public static boolean sIsAssign4GServer = false;                        // 是否动态设置4G服务器
    /**
     * The 4G overrides from here to sAssignQueryFlowServer each hold a single string with no port
     * field. The overseas variants are separate fields, not a mode of the domestic ones.
     */
    public static String sAssign4GServer = "";                              // 设置4G服务器
    public static boolean sIsAssignOverseas4GServer = false;                        // 是否动态设置港澳台4G服务器
    public static String sAssignOverseas4GServer = "";                              // 设置港澳台服务器
    public static boolean sIsAssignOverseas4GQueryServer = false;                   // 是否动态设置港澳台4G后台服务器
    public static String sAssignOverseas4GQueryServer = "";                         // 设置港澳台4G后台服务器
    public static boolean sIsAssignQuery4GTypeServer = false;                       // 是否动态设置查询4G的卡类型
    public static String sAssignQuery4GTypeServer = "";                             // 设置查询4G的卡类型
    public static boolean sIsAssignQueryOverseas4GTypeServer = false;               // 是否动态设置查询港澳台4G的卡类型
    public static String sAssignQueryOverseas4GTypeServer = "";                     // 设置查询港澳台4G的卡类型
    public static boolean sIsAssignApplyForUnlockCardServer = false;                // 是否动态申请4G锁卡
    public static String sAssignApplyForUnlockCardServer = "";                      // 动态申请4G锁卡服务器
    public static boolean sIsAssignGetOversea4gMonthPriceServer = false;            // 是否动态设置获取Oversea4G月费
    public static String sAssignGetOversea4gMonthPriceServer = "";                  // 设置获取Oversea4G月费服务器
    public static boolean sIsAssignGet4gGridTimeoutServer = false;                  // 是否动态设置获取4g设备板子到期信息请求地址
    public static String sAssignGet4gGridTimeoutServer = "";                        // 设置获取4g设备板子到期信息请求地址
    public static boolean sIsAssignQueryDeviceICCIDServer = false;                  // 是否动态设置获取4g设备的iccid地址
    public static String sAssignQueryDeviceICCIDServer = "";                        // 设置获取4g设备的iccid地址
    public static boolean sIsAssignQueryFlowServer = false;                         // 是否动态设置获取4G流量包信息
    public static String sAssignQueryFlowServer = "";                               // 设置获取4G流量包信息
    public static boolean sIsAssignFeedbackServer = false;                          // 是否动态设置获取意见反馈地址
    public static String sAssignFeedbackServer = "";                                // 设置获取意见反馈地址
    public static boolean sIsAssignAssistServer = false;                            // 是否动态设置扫一扫辅助服务器地址
    /**
     * Unlike the values around it, this address is a final compile-time constant. The switch above
     * can be set at run time, but the address changes only by editing this line, and compiled
     * callers keep their own inlined copy.
     */
    public static final String ASSIGN_ASSIST_SERVER = "";                           // 扫一扫辅助服务器地址
    public static boolean sIsAssignGoogleOrderServer = false;                       // 是否动态设置google订单服务器地址
    /**
     * Gets the same constant treatment as ASSIGN_ASSIST_SERVER: its paired switch is mutable, but
     * the string itself is fixed and inlined into callers.
     */
    public static final String ASSIGN_GOOGLE_ORDER_SERVER = "";                    // google订单服务器地址
    public static boolean sIsAssignIotOnlineBindServer = false;                     // 是否动态设置IOT开放平台设备在线与绑定状态查询服务器地址
    public static String sAssignIotOnlineBindServer = "";                           // 设置IOT开放平台设备在线与绑定状态查询服务器地址
    public static boolean sIsAssignIotKeyExchangeServer = false;                    // 是否动态设置IOT开放平台密钥交换服务
    public static String sAssignIotKeyExchangeServer = "";                          // 设置IOT开放平台密钥交换服务
    public static boolean sIsAssignIotDispatchServer = false;                       // 是否动态设置IOT开放平台获取分发服务器
    public static String sAssignIotDispatchServer = "";                             // 设置IOT开放平台获取分发服务器
    public static boolean sIsAssignIotDevModelServer = false;                       // 是否动态设置IOT开放平台获取DevModel信息
    public static String sAssignIotDevModelServer = "";                             // 设置IOT开放平台获取DevModel信息
    public static boolean sIsAssignDevOTAProgressQueryServer = false;            // 是否动态设置OTA升级进度查询
    public static String sAssignDevOTAProgressQueryServer = "";              // 设置OTA升级进度查询服务器
    public static boolean sIsAssignIotDevOTAServer = false;                         // 是否动态设置IOT开放平台获取DevOTA信息
    public static String sAssignIotDevOTAServer = "";                               // 设置IOT开放平台获取DevOTA信息
    public static boolean sIsAssignIotDevOnlineServer = false;                      // 是否动态设置IOT开放平台查询设备在线状态服务器
    public static String sAssignIotDevOnlineServer = "";                            // 设置IOT开放平台查询设备在线状态服务器
    public static boolean sIsAssignIotGetAlarmUCloudSKeyServer = false;             // 是否动态设置设置IOT开放平台获取报警信息UCloudSKey服务器
    public static String sAssignIotGetAlarmUCloudSKeyServer = "";                   // 设置IOT开放平台获取报警信息UCloudSKey服务器
    public static boolean sIsAssignIotForwardServer = false;                        // 是否从App配置IoT平台服务器
    /**
     * Built once during class initialization as a DispatchHttpResult whose first argument is 256.
     * Its list holds exactly one Dispatch, built from "model", two empty strings and two zero
     * ints. Collections.singletonList is immutable, so adding or removing entries throws
     * UnsupportedOperationException; supplying different data means assigning a new object to the
     * field. If either constructor throws, the failure appears as ExceptionInInitializerError on
     * first use of GlobalConfiguration.
     */
    public static DispatchHttpResult sAssignIotForwardServer = new DispatchHttpResult(256,
            Collections.singletonList(new DispatchHttpResult.Dispatch("model", "", "", 0, 0))); // 设置IoT平台服务器分配的参数
    public static boolean sIsAssignGet4GRechargeDomain = false;                     // 是否动态从App配置获取充值的域名（format: "域名"）
    /**
     * Another final constant paired with a mutable switch, so the domain is fixed at compile time
     * and inlined wherever it is read.
     */
    public static final String ASSIGN_GET_4G_RECHARGE_DOMAIN = "";                  // 配置获取充值的域名（国际版有效）
    /**
     * As the format note shows, host and port travel together in one string, unlike the groups
     * that keep a separate int port field. Any splitting of the two happens in the reader.
     */
    public static boolean sIsAssignEventReportServer = false;                       // 是否动态从App配置事件上报服务器地址（format: "域名:端口"）
    public static String sAssignEventReportServer = "";                             // 配置事件上报的服务器地址
    public static boolean sIsAssignUploadAIDetectInfoServer = false;                // 是否动态设置上传智能追踪标记点服务器
    public static String sAssignUploadAIDetectInfoServerIp = "";                    // 设置上传智能追踪标记点服务器IP
    public static int sAssignUploadAIDetectInfoServerPort = 0;                      // 设置上传智能追踪标记点Port
    public static boolean sIsAssignInstructionServer = false;                       // 是否动态设置获取推送指令的域名或IP
    public static String sAssignInstructionServer = "";                             // 设置获取推送指令的域名或IP
    public static boolean sIsAssignQueryAITagPointServer = false;                   // 是否动态设置查询智能追踪标记点服务器
    public static String sAssignQueryAITagPointServerDomain = "";                   // 设置查询智能追踪标记点服务器域名
    public static int sAssignQueryAITagPointServerPort = 0;                         // 设置查询智能追踪标记点服务器端口
    public static boolean sIsAssignAuthorizeGuideServer = false;                   // 是否动态分配的设备授权指引的链接
    public static String sAssignAuthorizeGuideServer = "";                         // 设置设备授权指引的链接
    public static boolean sIsAssignImServer = false;                               // 是否动态分配IM客服链接
    public static String sAssignImServer = "";                                     // 是否动态分配IM客服链接:域名/IP
    public static boolean sIsAssignS3Server = false;                               // S3服务器
    public static String sAssignS3Server = "";                                     // S3服务器  域名/IP

    public static boolean sIsAssignAdLogUploadServer = false;                      //是否动态分配广告日志上传服务器地址
    public static String sAssignAdLogUploadServer = "";                            //广告日志上传服务器地址

    /**
     * One boolean precedes six independent TopOn strings, all starting empty. Nothing here checks
     * that they are filled in together or that the switch matches their contents.
     */
    public static boolean sIsAssignTopOnADParams = false;                          // 是否动态配置TopOn广告参数
    public static String sAssignTopOnAdAppID = "";                                 // 配置TopOn广告 AppID
    public static String sAssignTopOnSplashPlacementID = "";                       // 配置TopOn聚合开屏广告的PlacementID
    public static String sAssignTopOnSplashDefaultConfig = "";                     // 配置TopOn聚合开屏广告默认展示广告平台
    public static String sAssignTopOnNativeAdPlacementID = "";                     // 配置TopOn聚合信息流广告的PlacementID
    public static String sAssignTopOnInterstitialAdPlacementID = "";               // 配置TopOn聚合插页广告的PlacementID
    public static String sAssignTopOnRewardVideoAdPlacementID = "";                // 配置TopOn聚合激励视频广告的PlacementID
    /**
     * These native-ad intervals are ints, while the later ad intervals are longs. The >=0 bound in
     * the notes is not enforced, so a negative value is stored as given.
     */
    public static boolean sIsCustomizedNativeADShowInterval = false;               // 是否自定义设置信息流广告显示间隔
    public static int sCustomizedNativeADShowInterval = 0;                    // 配置信息流广告显示间隔(>=0)
    public static boolean sIsCustomizedNativeADRefreshInterval = false;            // 是否自定义设置信息流刷新间隔（一个广告多久后才能刷新）
    public static int sCustomizedNativeADRefreshInterval = 0;                 // 配置信息流广告刷新间隔(>=0)
    public static boolean sIsCustomizedAdInterval = false;                         // 是否自定义插页广告和试看广告显示间隔
    /**
     * Defaults to 1000L even while its switch is false, so a value is already present the moment
     * the switch is turned on. The interstitial and reward-video intervals later use the same
     * 1000L default and are noted as milliseconds.
     */
    public static long sCustomizedAdInterval = 1000L;                               // 配置插页广告和试看广告显示间隔

    /**
     * The defaults below describe one fixed package. With 999999.0f total and 999499.0f used,
     * 500.0 units remain. Both totals are below 2^24, so float stores them exactly and the
     * difference carries no rounding.
     */
    public static boolean sIsCustomized4GFlowInfoData = false;                  // 4G是否启用自定义流量包的数据
    public static int sCustomized4GFlowDeviceId = -1;                        // 配置自定义的流量包数据 自定义4G设备ID
    public static int sCustomized4GFlowPackageType = 1;                      // 配置自定义的流量包数据 自定义4G设备套餐类型
    public static String sCustomized4GFlowProvider = "test";                     // 配置自定义的流量包数据 自定义运营商
    public static int sCustomized4GFlowIsOverseas = -1;                      // 配置自定义的流量包数据 自定义是否是海外包
    public static int sCustomized4GFlowIsAllowPreview = 1;                   // 配置自定义的流量包数据 自定义是否允许预览
    public static int sCustomized4GFlowTotalDay = 60;                        // 配置自定义的流量包数据 自定义总天数
    public static float sCustomized4GFlowExpireDay = 5.0f;                       // 配置自定义的流量包数据 自定义到期天数
    public static float sCustomized4GFlowTotalFlow = 999999.0f;                  // 配置自定义的流量包数据 自定义总流量
    public static float sCustomized4GFlowUsedFlow = 999499.0f;                   // 配置自定义的流量包数据 自定义已使用流量

    // 是否从 App 配置版本信息（注意，如果从 APP 配置，将会以 App 配置为准）
    public static boolean sIsAssignAppVersion = false;
    // 当前 App 的版本名称，用户首页显示和 V380 云存储请求版本（ucloud）
    public static String sAssignAppVersion = "";

    // 是否强制指定 App ID（与 App 卸载重装之后，会根据版本号下载相同列表有关系）
    public static boolean sIsAssignCheckUpdateAppID = false;
    public static int sAssignCheckUpdateAppID = 0;

    // 是否只使用 WAN 进行预览（用于测试）
    public static boolean sIsMandatoryUseWAN = false;

    public static boolean sIsOpenPreviewTime = false;   //开启预览计时
    public static boolean sIsOpenSearchPlaybackTime = false; //开启可见SDK的setSearchPlayBackFileMonthCurrentTime接口
    public static boolean sIsCanClickOtherFunctionWhenLiveNotRender = false; // 预览未显示的前12秒能点其他功能
    public static boolean sIsEnablePreviewCodeSteamDisplay = false; // 是否开启预览码流显示

    //是否动态配置物联网开始关闭实时预览服务器自动码流控制功能
    public static boolean sIsEnableIoTPreviewAutoSteam = false;

    // 开发者选项中是否显示OTA升级结果
    public static boolean sIsShowOTAResult = false;

    /**
     * 是否动态配置获取用户积分信息Url
     */
    public static boolean sIsAssignGetUserIntegralInfoServer = false;

    /**
     * 动态配置获取用户积分信息Url
     */
    public static String sAssignGetUserIntegralInfoServer = "";


    /**
     * 是否动态配置积分签到Url
     */
    public static boolean sIsAssignIntegralSignInServer = false;

    /**
     * 动态配置积分签到Url
     */
    public static String sAssignIntegralSignInServer = "";


    /**
     * 是否动态配置注销账号Url
     */
    public static boolean sIsAssignCancelAccountServer = false;

    /**
     * 动态配置注销账号Url
     */
    public static String sAssignCancelAccountServer = "";

    /**
     * 是否定制刷新录像数据的间隔时间
     */
    public static boolean sIsCustomizedRefreshRecDataInterval = false;

    /**
     * 定制刷新录像数据的间隔时间(必须>0)
     */
    public static long sCustomizedRefreshRecDataInterval = 0L;

    public static boolean sIsAssignAdHubADParams = false;                          // 是否动态配置AdHub广告参数
    public static String sAssignAdHubAdAppID = "";                                 // 配置AdHub广告 AppID
    public static String sAssignAdHubSplashPlacementID = "";                       // 配置AdHub聚合开屏广告的PlacementID
    public static String sAssignAdHubInterstitialPlacementID = "";                 // 配置AdHub聚合插页广告的PlacementID
    public static String sAssignAdHubNativeAdPlacementID = "";                     // 配置AdHub聚合信息流广告的PlacementID
    public static String sAssignAdHubRewardVideoPlacementID = "";                  // 配置AdHub聚合激励视频广告的PlacementID

    public static boolean sIsCustomizedConnectTimeOutValue = false;                 // 是否自定义连接超时时间
    /**
     * Starts at 0L, and nothing here rejects zero or negative values. A caller enabling the custom
     * timeout must therefore write a usable millisecond count itself.
     */
    public static long sCustomizedConnectTimeOutValue = 0L;                         // 自定义连接超时时间(millisecond)

    public static boolean sIsCustomizedDeviceActiveSuccessDelayValue = false;       // 是否自定义设备激活成功后，延迟认为实际激活成功的时间
    /**
     * Starts at zero like the timeout above, and is likewise unbounded here.
     */
    public static long sCustomizedDeviceActiveSuccessDelayValue = 0L;               // 配置设备激活成功后，延迟认为实际激活成功的时间(millisecond)

    public static boolean sNewPlatformBleForceWay = false;                          // 新平台蓝牙连接是否强制WIFI直连方式，默认公有云兼容方式：先发送控制蓝牙信令，如果没有得到设备反馈，即蓝牙信令不支持，再使用WIFI直连
    public static boolean sIsNewPlatformBlePinCodeFirst = true;                    // 先发送Pin码再配网还是先Wifi配网断开后再发送PIN码
    public static boolean sActiveSeparateBlePacket = false;                                                     // 是否主动分包发送蓝牙数据
    /**
     * Because 0 means no limit, any positive number caps the packet size. A negative value is not
     * rejected here.
     */
    public static int sBlePacketSizeLimit = 0;                                                                  // 主动配网数据大小限制 0 - 不限制

    /**
     * The interstitial defaults allow 1000 ms between shows and at most 100 shows. The
     * reward-video group below uses the same interval but a cap of 9999.
     */
    public static boolean sIsCustomizedInterstitialAdSwitch = false;                                            // 是否定制插页广告的开关功能
    public static boolean sIsCustomizedInterstitialAdShowInterval = false;                                      // 是否定制插页广告的展示间隔
    public static long sCustomizedInterstitialAdShowIntervalValue = 1000L;                                      // 插页广告的展示间隔时间(毫秒)
    public static boolean sIsCustomizedInterstitialAdShowMaxCount = false;                                      // 是否定制插页广告的展示最大次数
    public static int sCustomizedInterstitialAdShowMaxCountValue = 100;                                         // 插页广告的最多展示次数

    public static boolean sIsCustomizedRewardVideoAdSwitch = false;                                             // 是否定制激励视频广告的开关功能
    public static boolean sIsCustomizedRewardVideoAdShowInterval = false;                                       // 是否定制激励视频广告的展示间隔
    public static long sCustomizedRewardVideoAdShowIntervalValue = 1000L;                                       // 激励视频广告的展示间隔时间(毫秒)
    public static boolean sIsCustomizedRewardVideoAdShowMaxCount = false;                                       // 是否定制激励视频广告的展示最大次数
    public static int sCustomizedRewardVideoAdShowMaxCountValue = 9999;                                         // 激励视频广告的最多展示次数
    public static boolean sIsCustomizedRewardVideoAdRewardDuration = false;                                     // 是否定制激励视频奖励时长
    /**
     * 3600000L is 60 × 60 × 1000, which is one hour when read in milliseconds like the sibling
     * interval fields.
     */
    public static long sCustomizedRewardVideoAdRewardDurationValue = 3600000L;                                  // 激励视频广告的奖励时长

    public static boolean sIsCustomizedNotifyMsgOpenedSplashAdShowInterval = false;                             // 是否定制推送状态栏消息打开时展示的开屏广告的展示间隔
    /**
     * The notification-opened splash group copies the interstitial defaults exactly: a 1000 ms
     * interval and a cap of 100.
     */
    public static long sCustomizedNotifyMsgOpenedSplashAdShowIntervalValue = 1000L;                             // 推送状态栏消息打开时展示的开屏广告的展示间隔时间(毫秒)
    public static boolean sIsCustomizedNotifyMsgOpenedSplashAdShowMaxCount = false;                             // 是否定制推送状态栏消息打开时展示的开屏广告的最大次数
    public static int sCustomizedNotifyMsgOpenedSplashAdShowMaxCountValue = 100;                               // 推送状态栏消息打开时展示的开屏广告的最多展示次数

    public static boolean sIsAssignAppRatingServer = false;           // 是否动态从App配置上报app评分状态的url
    public static String sAssignAppRatingServer = "";                 // 设置上报app评分状态的url

    public static boolean sIsAssignGetControlServer = false;           // 是否动态从App配置http拉取App属性配置的url
    public static String sAssignGetControlServer = "";                 // 设置http拉取App属性配置的url
    /**
     * Defaults to 2 rather than 0, so it overrides the id from the start. Writing 0 or a negative
     * value selects the stored-AppId path the note describes.
     */
    public static int sAssignGetControlAdAppId = 2;                    // 设置http拉取App属性配置的url的参数adAppId, 小于等于0时使用SDK内部存储的接口调用的AppId
    public static boolean sIsGetControlServerWithCustomizedHttpHeader = false; // GetControlServer 的http请求中是否加入自定义的Message和Authorization请求头

    public static boolean sIsAssignGetAiReportTokenServer = false;           // 是否动态AI报告界面http拉取token的地址
    public static String sAssignGetAiReportTokenServer = "";                 // 设置AI报告界面http拉取token的地址

    public static boolean sIsAssignUploadLogServer = false;                          // 是否动态为报错上传配置ip和port
    public static String sAssignUploadLogServer = "";

    public static boolean sIsAssignQueryUnlockDurationServer = false;                // 是否动态为查询续费时更新的设备ip和端口
    public static String sAssignQueryUnlockDurationServer = "";                            // 续费时对应的ip

    public static boolean sIsAssignUploadUnlockEndTimestampServer = false;           // 是否动态为充值推送设备ip
    public static String sAssignUploadUnlockEndTimestampServer = "";                       // 充值推送时对应的ip

    public static boolean sIsAssignBatteryHealthManagementServer = false;           // 是否动态配置电池电量管理服务器
    public static String sAssignBatteryHealthManagementServer = "";                 // 电池电量管理服务器


    public static boolean sIsShowImageResolvingPower = false; // 是否显示图片解析力或分辨率

    public static boolean sIsShowEventReportInfoToast = false; // 是否展示广告展示事件上报信息

    public static boolean sIsShowGuidePage = false;
    //是否自定义aihub的aihutbanner和9宫格广告自由间隔
    public static boolean sIsCustomizedBottomNativeAdFreeInterval = false;

    //是定制aihub的banner和9宫格广告自动刷新间隔
    public static boolean sIsCustomizedBottomNativeAdRefreshInterval = false;

    //aihub banner和九宫格广告显示最大次数
    public static boolean sIsCustomizedBottomNativeAdShowMaxCount = false;

    //aihub banner和九宫格广告自由间隔
    public static long sBottomNativeAdFreeInterval = 1000L;

    //aihub banner和九宫格广告自动刷新间隔
    public static long sBottomNativeAdRefreshInterval = 1000L;

    //aihub banner和九宫格广告显示最大次数
    public static int sBottomNativeAdShowMaxCount = 9999;

    public static boolean sIsShowBottomNativeAdToast = false;

    //是否关闭第三方的广告
    public static boolean sIsTurnOffThirdAdSwitch = false;

    //GDPR模式是否跳过国家和语言判断的参数
    public static boolean sIsGDPRSkipRegionAndLanguageJudgment = false;

    // 是否跳过设备列表的4G套餐查询功能
    public static boolean sIsSkipDeviceList4GQuery = false;

    //是否动态配置推送指令生效时间
    public static boolean sIsCustomizedInstructionEffectiveDuration = false;

    //推送指令null状态 的生效时长
    public static long sNullInstructionEffectiveDuration = 3600000L;

    //推送指令有数据状态 的生效时长
    public static long sExistInstructionEffectiveDuration = 3600000L;

    // 是否仅使用 p2p 进行登录，不走过域登录
    public static boolean sIsOnlyP2P = false;

    // 是否展示广告渠道toast
    public static boolean sIsShowAdChannelToast = false;
    public static boolean sIsShowOverseaAdTypeToast = false;

    // 是否展示google订单提示的toast
    public static boolean sIsShowGoogleOrderTipsToast = false;

    // VRCamera 启动时是否使用保存的兑换码和赠送产品柚子码
    public static boolean sIsUseSavedExchangeData = false;

    //是否展示MQTT建立连接是否成功的toast
    public static boolean sIsShowMqttStatus = false;

    //是否展示debug弹窗
    public static boolean sIsShowDebugToast = false;

    //是否定制检测APP的告警三个弹窗的间距
    public static boolean sIsCustomizedShowAiAlertActiveDialogInterval = false;
    /**
     * 72 hours is 259,200,000 ms. The renew and free intervals below come to 86,400,000 ms (one
     * day) and 172,800,000 ms (48 hours). TimeUnit converts them at class initialization, so they
     * are ordinary mutable fields, not compile-time constants.
     */
    public static long sCustomizedShowAiAlertActiveDialogIntervalValue = TimeUnit.HOURS.toMillis(72);
    public static boolean sIsCustomizedShowAiAlertRenewDialogInterval = false;
    public static long sCustomizedShowAiAlertRenewDialogIntervalValue = TimeUnit.DAYS.toMillis(1);
    public static boolean sIsCustomizedShowAiAlertFreeDialogInterval = false;
    public static long sCustomizedShowAiAlertFreeDialogIntervalValue = TimeUnit.HOURS.toMillis(48);


    // 是否定制设备列表界面云服务过期提示对话框的展示频率
    public static boolean sIsCustomizedShowCloudServiceActiveDialogInterval = false;
    // 定制设备列表界面云服务激活提示对话框的展示频率
    public static long sCustomizedShowCloudServiceActiveDialogIntervalValue = TimeUnit.HOURS.toMillis(72);
    // 是否定制云服务续费提示对话框的展示频率
    public static boolean sIsCustomizedShowCloudServiceRenewDialogInterval = false;
    // 定制云服务到期续费提示对话框的展示频率
    public static long sCustomizedShowCloudServiceRenewDialogIntervalValue = TimeUnit.HOURS.toMillis(48);

    //设置是否定制设备列表悬浮界面的展示时间
    public static boolean sIsCustomizeShowDeviceListNoticeFloatViewDelay = false;
    /**
     * Declared int, unlike the long durations around it, so assigning a long millisecond value
     * here needs an explicit cast. The default is 3000.
     */
    public static int sCustomizeShowDeviceListNoticeFloatViewDelay = 3000;

    // AppRating影响力版本，默认关闭
    public static boolean sIsAppRatingAlwaysOn = false;

    public static boolean sIsUseP2PBackup = false;// 是否启用P2P备用方案

    // AI智能体验优化
    public static boolean sIsExperienceOptimization = true;

    /**
     * 是否动态替换监视服务器
     */
    public static boolean sIsReplaceMQSL = false;                                                //是否替换监视服务器标志位
    /**
     * Both strings start empty and are static despite the m prefix, so a single pair serves the
     * whole process.
     */
    public static String mReplacedMQSL = "";                                                    // 将要被替换掉的MQSL
    public static String mReplaceMQSL = "";                                                      // 用于替换MQSL

    /**跳过SecureLinkFragment获取设备流的强验证方式走弱验证方式*/
    public static boolean sIsSkipSecureLinkFragment = false;

    // 是否开启通话[对讲]降噪功能
    public static boolean sIsEnableDenoise = true;


    /**
     * Declaration order fixes each constant's ordinal, from V380 = 0 to ICS = 3. Inserting a
     * constant in the middle shifts later ordinals, and renaming one changes what name() returns
     * and what valueOf accepts.
     */
    public enum DeviceProtocolType {
        V380,
        XVV,
        SFV,
        ICS
    }

    /**
     * V380, XVV, SFV and ICS also appear in DeviceProtocolType, but these are constants of a
     * different enum. So AppType.V380 never equals DeviceProtocolType.V380, and mapping between
     * the two needs explicit code; V380Pro and XVVAI exist only here.
     */
    public enum AppType {
        V380,
        V380Pro,
        XVV,
        XVVAI,
        SFV,
        ICS
    }
}
