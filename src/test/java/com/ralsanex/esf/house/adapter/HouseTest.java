/*
 * Checks HousePicAdapter's item counts and tile clicks under Robolectric, using lists of empty
 * HousePicBean entries made by a helper. The count test only constructs adapters. The click test
 * attaches one to a three-column RecyclerView that has been laid out, so that real view holders
 * exist to click.
 */
package com.ralsanex.esf.house.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.house.bean.HousePicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grids of the publish form: each group of pictures ends with its add tiles
 * (camera, and gallery but for indoor pictures) until it holds ten; the video grid shows one add
 * tile while empty; a tile reports its position and group.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    /**
     * Returns n new, empty HousePicBean objects; the tests vary only n, and n of zero gives an
     * empty list.
     */
    private static List<HousePicBean> pictures(int n) {
        List<HousePicBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new HousePicBean());
        }
        return list;
    }

    @Test
    public void eachGroupEndsWithItsAddTilesUntilItHoldsTen() {
        Context context = RuntimeEnvironment.getApplication();
        // With no pictures the sn group shows one add tile and fx shows two, so sn gets no gallery
        // tile.
        assertEquals(1, new HousePicAdapter(context, pictures(0), "sn").getItemCount());
        assertEquals(2, new HousePicAdapter(context, pictures(0), "fx").getItemCount());
        // A video grid shows a single tile whether it holds zero videos or one.
        assertEquals(1, new HousePicAdapter(context, pictures(0), "video").getItemCount());
        // Three pictures plus the group's add tiles: 3 + 1 = 4 for sn, and 3 + 2 = 5 for xq.
        assertEquals(4, new HousePicAdapter(context, pictures(3), "sn").getItemCount());
        assertEquals(5, new HousePicAdapter(context, pictures(3), "xq").getItemCount());
        assertEquals(1, new HousePicAdapter(context, pictures(1), "video").getItemCount());
        // At ten pictures the add tiles drop out in both kinds of group, so the count stays at 10.
        assertEquals(10, new HousePicAdapter(context, pictures(10), "sn").getItemCount());
        assertEquals(10, new HousePicAdapter(context, pictures(10), "fx").getItemCount());
    }

    @Test
    public void aTileReportsItsPositionAndGroup() {
        Context context = RuntimeEnvironment.getApplication();
        HousePicAdapter adapter = new HousePicAdapter(context, pictures(0), "fx");
        // The grid is measured and laid out at 1080 by 1920 so that it binds its holders; before
        // layout, findViewHolderForAdapterPosition finds nothing.
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        String[] clicked = new String[1];
        adapter.setOnItemClickListener((a, index, type) -> clicked[0] = index + "/" + type);
        // With no pictures in fx, position 1 is the second add tile, so the listener receives
        // index 1 and type fx.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1/fx", clicked[0]);
    }
}
