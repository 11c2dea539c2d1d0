/*
 * One titled group of WeiBoData entries; getViewData returns a list of these.
 */
package com.game.party.data;

import java.util.List;

public class ViewData {
    public String title;
    public List<WeiBoData> list;
}
