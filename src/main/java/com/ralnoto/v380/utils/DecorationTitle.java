/*
 * Holds display data for a title: a time text, a first flag and a price string, each with a plain
 * getter and setter.
 */
package com.ralnoto.v380.utils;

public class DecorationTitle {
    String timeText;
    boolean first;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
