package com.ralnoto.v380.json;

/**
 * The weather reply: code 200 on success, the weather's text, its icon and a page about it.
 */
public class WeatherJsonParse {
    private int code;
    private String weatherInfo;
    private String weatherIcon;
    private String weatherUrl;

    public int getCode() {
        return code;
    }

    public String getWeatherInfo() {
        return weatherInfo;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }
}
