// Stand-in for SearchBox's IOnSearchClickListener (com.wenwenwen888:searchbox, not served).
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
