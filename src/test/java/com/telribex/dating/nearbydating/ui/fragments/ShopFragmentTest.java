/*
 * Robolectric tests of ShopFragment on MainActivity's tab index 3. Top-level categories become
 * topTab tabs, their sub-categories become a row of chips, and products load 50 per page through
 * the adapter's load-more module. loadMore and layout drive paging by measuring the list at
 * 1080×1920 and scrolling to its last item, whose bind loads the next page. The first test goes
 * through a category, a chip, a product's details, a category with no chips and a quick tab
 * switch. The second checks the spinner and the load state when the network is cut.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.v2.activity.ProductDetailsActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Test
    public void categoriesAsTabsSubCategoryChipsPagedProductsAndDetails() {
        signIn("t5.shop@example.com", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopFragment shop = showTab(activity, 3);
        // Fashion (c1) with its sub-categories (73 products): one page of 50, load more gives the rest and ends
        await(() -> shop.productAdapter.getData().size() == 50);
        // Three categories, each a tab, in server order.
        assertEquals(3, shop.topTab.getTabCount());
        assertEquals("Fashion", shop.topTab.getTabAt(0).getText().toString());
        assertEquals("Gifts", shop.topTab.getTabAt(1).getText().toString());
        RecyclerView chips = shop.subFenleiRecyclerView;
        // The first category has three sub-category chips.
        assertEquals(3, chips.getAdapter().getItemCount());
        // 73 = 50 + 23, so a single extra page completes it and the status must then be End.
        loadMore(shop, 73);

        // the Dresses chip: its first page of 50, then load more still works and gives the last 10
        layout(chips);
        // The chips exist only once the list is laid out; chip 0 is "Dresses".
        TextView dresses = chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subCateChip);
        assertEquals("Dresses", dresses.getText().toString());
        dresses.performClick();
        await(() -> shop.productAdapter.getData().size() == 50);
        // The chip's 60 products give 50 + 10: one more page, then End.
        loadMore(shop, 60);

        // Back at the top and laid out, row 0 has a view holder to click.
        shop.productList.scrollToPosition(0);
        layout(shop.productList);
        shop.productList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The product travels as JSON under productInfo; its title is the first row's.
        String title = JSON.parseObject(details.getStringExtra("productInfo")).getString("productTitle");
        assertEquals(shop.productAdapter.getData().get(0).getProductTitle(), title);
        // ProductDetailsActivity built from that intent takes the product title as its own title.
        assertEquals(title, Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get().getTitle());

        // Cards has no sub-categories: the previous tab's chips go
        shop.topTab.getTabAt(2).select();
        assertNull(chips.getAdapter());

        // Gifts, then Fashion before Gifts' answer came: only Fashion's first page, once both answers are due
        shop.topTab.getTabAt(1).select();
        shop.topTab.getTabAt(0).select();
        // due waits a further 500 ms so the Gifts answer has time to land. The list must then hold
        // exactly one page of 50, not both answers added together.
        long due = System.currentTimeMillis() + 500;
        await(() -> shop.productAdapter.getData().size() >= 50 && System.currentTimeMillis() > due);
        assertEquals(50, shop.productAdapter.getData().size());
    }

    @Test
    public void aLostNetworkHidesTheSpinnerAndEndsLoading() {
        signIn("t5.shop@example.com", true);
        // the categories
        assertEquals(new ArrayList<>(), offline(() -> {
            // With no network the categories request fails, and the spinner must still end GONE.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ShopFragment shop = showTab(activity, 3);
            await(() -> shop.progressBar.getVisibility() == View.GONE);
        }));
        // a next page of products
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopFragment shop = showTab(activity, 3);
        await(() -> shop.productAdapter.getData().size() == 50);
        assertEquals(new ArrayList<>(), offline(() -> {
            shop.productList.scrollToPosition(shop.productAdapter.getItemCount() - 1);
            layout(shop.productList);
            // The failed page leaves the load-more module in Fail and the spinner hidden.
            await(() -> shop.productAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
            assertEquals(View.GONE, shop.progressBar.getVisibility());
        }));
    }

    /** Scrolls to the footer, which loads the next page; the last page ends loading. */
    private static void loadMore(ShopFragment shop, int total) {
        // The last item is the footer, so scrolling there and laying out binds it and starts the
        // next page.
        shop.productList.scrollToPosition(shop.productAdapter.getItemCount() - 1);
        layout(shop.productList);
        await(() -> shop.productAdapter.getData().size() == total);
        // Reaching total must also end loading, so total must be the category's full count.
        assertEquals(LoadMoreStatus.End, shop.productAdapter.getLoadMoreModule().getLoadMoreStatus());
    }

    private static void layout(RecyclerView view) {
        // A fixed 1080×1920 measure and layout gives the RecyclerView a size, so it creates
        // holders for the visible rows; idle then runs whatever their binds queued.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }
}
