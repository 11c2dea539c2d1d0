/*
 * Payload of the topic-list request: three WeiBoData lists, the last one read from the JSON key
 * hotlist.
 */
package com.game.party.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicDataPage {
    public List<WeiBoData> list;
    public List<WeiBoData> jingxuanlist;
    @SerializedName("hotlist")
    public List<WeiBoData> hot_list;
}
