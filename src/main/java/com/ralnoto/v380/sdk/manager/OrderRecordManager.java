package com.ralnoto.v380.sdk.manager;

import com.ralnoto.v380.entities.GoogleInAppPayRecordInfoLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Play purchases kept on the phone that the server has not confirmed yet.
 */
public class OrderRecordManager {
    private static final OrderRecordManager sInstance = new OrderRecordManager();
    private final List<GoogleInAppPayRecordInfoLocal> mRecords = new ArrayList<>();

    public static OrderRecordManager getInstance() {
        return sInstance;
    }

    public synchronized List<GoogleInAppPayRecordInfoLocal> getAllLocalOrderRecordInfo() {
        return new ArrayList<>(mRecords);
    }
}
