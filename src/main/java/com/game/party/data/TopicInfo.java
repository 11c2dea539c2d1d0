/*
 * Record for one entry of a TopicInfo list, filled by Gson from the server reply. The nested Pics
 * type holds two picture paths per image, and User holds the poster's nickname and icon.
 */
package com.game.party.data;

import java.util.List;

public class TopicInfo {

    /**
     * id : 43
     * gameid : 0
     * uid : 4
     * cid : 8
     * like_count : 3
     * view_count : 0
     * reply_count : 0
     */

    public int id;
    public String name;
    public String content;
    public String pic;
    public List<Pics> pics;
    public int gameid;
    public int uid;
    public int is_like;
    /**
     * A String, unlike the other id fields; Gson also fills it from a JSON number.
     */
    public String cid;
    public int like_count;
    public int view_count;
    public int reply_count;
    public User community_info;
    public long release_time;

    public static class Pics {
        public String pic_path;
        public String high_pic_path;
    }

    public static class User {
        public String user_nickname;
        public String user_icon;
    }
}
