/*
 * From the join tab, opens the all-projects list and narrows it with the industry column of its
 * cascade popup. The picks go in order: a first pick, a reset, then an industry and a
 * sub-industry. The list, the industry label and the stub's request log are checked afterwards.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.ui.fragment.JoinIndexFragemnt_v3Test.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All projects from the join tab, narrowed by an industry of the cascade filter. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListActivityTest {

    @Test
    public void allProjectsFilteredByIndustry() throws Exception {
        BackendStub stub = Backend.fresh();
        Activity main = AppStart.start(null, "join");
        main.findViewById(R.id.all_business_layout).performClick();
        BusinessListActivity all = (BusinessListActivity) AppStart.follow(main);
        // Ten projects are listed before any filter is applied.
        assertEquals(10, all.mDatas.size());

        all.findViewById(R.id.hangye_layout).performClick();
        pick(R.id.listView2, 1);
        // 重置：菜单只重建一份，行业的下级列表还在
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.resume_tv).performClick();
        // The popup's content must still hold a single child after the reset.
        assertEquals(1, menu.getChildCount());
        pick(R.id.listView2, 1);
        pick(R.id.listView3, 2);
        // Lets the filtered list request reach the stub and its reply fill mDatas.
        AppStart.settle();
        assertEquals("饮品", ((TextView) all.findViewById(R.id.hangye_tv)).getText().toString());
        List<String> names = new ArrayList<>();
        for (ModelBusiness b : all.mDatas) names.add(b.getProject_name());
        assertEquals(Arrays.asList("一杯鲜茶", "鲜榨时光", "酸奶工坊"), names);
        // The request log serves as the failure message; some join/list request must carry
        // cate_id=1_2.
        assertTrue(stub.requests.toString(), stub.requests.stream().anyMatch(r -> r.startsWith("GET join/list?") && r.contains("cate_id=1_2")));
    }
}
