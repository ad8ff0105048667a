/*
 * Same two fields and setters as BaseJsonParse but not derived from it, so it cannot be handled as
 * a BaseJsonParse.
 */
package com.ralnoto.v380.json;

/**
 * The reply to deleting cloud recordings on S3.
 */
public class DeleteS3RecJsonParse {
    private int result;
    private int error_code;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
