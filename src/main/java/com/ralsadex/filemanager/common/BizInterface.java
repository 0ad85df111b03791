/*
 * Holds the base host, relative paths and key for the weather, news and picture search requests.
 */
package com.ralsadex.filemanager.common;

public interface BizInterface {
    static final String API = "http://apis.baidu.com";
    static final String WEATHER_URL = "/showapi_open_bus/weather_showapi/address";//城市信息获取
    static final String NEWS_URL = "/showapi_open_bus/channel_news/search_news";//新闻订阅
    static final String PICTURES_URL = "/showapi_open_bus/pic/pic_search";//图片搜索
    static final String API_KEY= "YOUR_API_KEY";
}
