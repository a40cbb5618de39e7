package com.baidu.android.dragonball.business.poi;

import static org.junit.Assert.assertEquals;

import com.baidu.android.dragonball.business.poi.bean.PoiInfo;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rule the "interested" and "visited" menu lists follow when a row is toggled. */
@RunWith(RobolectricTestRunner.class)
public class PoiListRulesTest {

    @Test
    public void theInterestedListDropsAnUnmarkedPlaceKeepsItOnAVisitedToggleAndTakesItBackFirst() {
        PoiListController controller = PoiListController.create(2, RuntimeEnvironment.getApplication());
        AbstractPoiListAdapter adapter = controller.getAdapter();
        List<PoiInfo> loaded = new ArrayList<PoiInfo>();
        for (long id = 1; id <= 2; id++) {
            PoiResponseBo poi = new PoiResponseBo();
            poi.setId(id);
            poi.setInterested(1);
            PoiInfo info = new PoiInfo();
            info.setPoiResponseBo(poi);
            loaded.add(info);
        }
        adapter.onPoiInfoListLoaded(loaded);

        // a row reports its toggles as PoiListItemView does
        PoiDataManager.getInstance().notifyVisitedCountChanged(1, 1, 3);
        assertEquals(2, adapter.getPoiCount());
        PoiDataManager.getInstance().notifyInterestedCountChanged(2, 0, 4);
        assertEquals(1, adapter.getPoiCount());
        // a place that is not in the list, marked elsewhere, does not bring the unmarked one back
        PoiDataManager.getInstance().notifyInterestedCountChanged(7, 1, 9);
        assertEquals(1, adapter.getPoiCount());
        PoiDataManager.getInstance().notifyInterestedCountChanged(2, 1, 5);
        assertEquals(2, adapter.getPoiCount());
        PoiResponseBo back = (PoiResponseBo) adapter.getItem(0);
        assertEquals(2, back.getId());
        assertEquals(5, back.getInterestedCount().intValue());
        controller.release();
    }
}
