// Stand-in for SearchBox's ChannelItem (com.wenwenwen888:searchbox, not served).
package com.wyt.searchbox.custom;

public class ChannelItem {

    private String name;

    public String getName() {
        return name;
    }
}
