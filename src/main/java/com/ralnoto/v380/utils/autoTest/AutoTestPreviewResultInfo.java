package com.ralnoto.v380.utils.autoTest;

/** One preview of an auto test: the result code (256 once rendered) and when it rendered. */
public class AutoTestPreviewResultInfo {
    public int result;
    public long previewRenderTime;

    @Override
    public String toString() {
        return "AutoTestPreviewResultInfo{result=" + result + ", previewRenderTime=" + previewRenderTime + "}";
    }
}
