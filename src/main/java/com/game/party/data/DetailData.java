/*
 * Payload of the detail request: one WeiBoData record plus a TopicInfo list.
 */
package com.game.party.data;

import java.util.List;

public class DetailData {
    public WeiBoData info;
    public List<TopicInfo> list;
}
