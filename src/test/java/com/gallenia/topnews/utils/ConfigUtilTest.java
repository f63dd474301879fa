/*
 * Starts the app once, then checks that the server config and event filter it fetched are held by
 * the ConfigUtil singleton, which returns the same object on every call, and are also stored
 * through PreferenceUtil.
 */
package com.gallenia.topnews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.model.ConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server config and event filter MainActivity pulls at start are kept for every later screen. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    @Test
    public void configAndEventFilterPulledAtStartAreCachedAndStored() throws Exception {
        Backend.fresh();
        AppStart.start(null, null);
        ConfigModel config = ConfigUtil.getInstance().getConfigModel();
        assertEquals("创业头条", config.getShare().getShare_title());
        assertSame(config, ConfigUtil.getInstance().getConfigModel());
        assertEquals("创业头条", PreferenceUtil.getConfigModel().getShare().getShare_title());
        // Entry 1 of the filter content is expected to be 地区, both in memory and in the stored
        // copy.
        assertEquals("地区", ConfigUtil.getInstance().getActFilterModel().getContent().get(1).getName());
        assertEquals("地区", PreferenceUtil.getActFilterModel().getContent().get(1).getName());
    }
}
