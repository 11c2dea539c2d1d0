/*
 * Payload of the market_init request in MainRequest: two string fields filled from JSON.
 */
package com.game.party.data;

public class InitData {
    public String downpic;
    public String appurl;
}
