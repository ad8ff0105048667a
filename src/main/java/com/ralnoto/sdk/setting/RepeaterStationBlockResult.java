package com.ralnoto.sdk.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * A repeater station's answer to a block request: the overall result (256 on success) and one
 * result per device.
 */
public class RepeaterStationBlockResult {
    private final int result;
    private final List<Item> itemList = new ArrayList<>();

    /** One device's outcome. */
    public static class Item {
        private final int did;
        private final int result;

        public Item(int did, int result) {
            this.did = did;
            this.result = result;
        }

        public int getDid() {
            return did;
        }

        public int getResult() {
            return result;
        }
    }

    public RepeaterStationBlockResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public List<Item> getItemList() {
        return itemList;
    }
}
