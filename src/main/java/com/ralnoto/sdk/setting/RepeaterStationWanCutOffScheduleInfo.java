package com.ralnoto.sdk.setting;

public class RepeaterStationWanCutOffScheduleInfo {
}
