/*
 * Payload of the main-page request: a TopicInfo list read from the JSON key dongtailist, banner
 * entries and a WeiBoData list.
 */
package com.game.party.data;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class TopicMainPage {
    @SerializedName("dongtailist")
    public List<TopicInfo> card_list;
    public List<Banner> slider_list;
    public List<WeiBoData> jingxuanlist;

    public static class Banner {
        public String pic;
        public LinkedHashMap<String, String> param;
        public String page_type;
    }
}
