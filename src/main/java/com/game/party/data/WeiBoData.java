package com.game.party.data;

import com.google.gson.annotations.SerializedName;

public class WeiBoData {
    /**
     * id : 59
     * gameid : 21
     * name : 清明踏青如何和姑娘一起快乐相处
     * huifu : 0
     * logtime : 1522982448
     * zan : 0
     * type1 : 0
     * type2 : 0
     * hong : 0
     * cai : 0
     * lan : 0
     */

    public int id;
    /**
     * gameid is a string here, though the sample above shows a number.
     */
    public String gameid;

    /**
     * title is read from the JSON key name, as in the sample above.
     */
    @SerializedName("name")
    public String title;
    public String pic;
    public int huifu;
    public long logtime;

    public int zan;
    public int type1;
    public int type2;
    public int hong;
    public int cai;
    public int lan;
    public int zhishu;
}
