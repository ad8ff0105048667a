package com.ralnoto.v380.json;

/**
 * The reply to setting the user's area: result, error_code and the area now stored.
 */
public class SetUserAreaJsonParse {
    private int result;
    private int error_code;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_position;

        public String getUser_position() {
            return user_position;
        }
    }
}
