/*
 * Checks the balance-record list paging. Twelve paid top-ups give twelve records. The first page
 * shows ten, newest first; load-more appends the last two, and refresh goes back to a single page
 * of ten.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelBalanceDetail;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Bill details: the MV user by phone, then the records ten to a page, refreshed and loaded on. */
public class BillDetailActivityTest extends LoginTestCase {

    /**
     * The list carries pull header and footer views, so counts and items come from the wrapped
     * adapter that holds only the records.
     */
    private static ListAdapter records(BillDetailActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_record);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void recordsComePageByPage() throws InterruptedException {
        logIn("13900000601");
        // Twelve paid top-ups of 1, 2, ... 12: twelve MV records, the newest first.
        for (int i = 1; i <= 12; i++) {
            // A fresh Replies per top-up keeps each await tied to its own request's reply.
            Replies replies = new Replies();
            HttpParameterUtil.getInstance().requestPayParams(String.valueOf(i), "0", "", "WeChat", "exchange", replies);
            replies.await(140);
            backend.ProviderNotice.payLastOrder("13900000601");
        }

        final BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, new Intent()).setup().get();
        // Ten rows mean a full first page, not all twelve records.
        waitUntil(() -> records(activity).getCount() == 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_record).getVisibility());
        // The top-up of 12 was made last, so it is row 0; after loading more, the top-up of 1 ends
        // the list as row 11.
        assertEquals("+12.00", ((ModelBalanceDetail) records(activity).getItem(0)).getMoney());

        activity.onLoadMore();
        waitUntil(() -> records(activity).getCount() == 12);
        assertEquals("+1.00", ((ModelBalanceDetail) records(activity).getItem(11)).getMoney());

        activity.onRefresh();
        waitUntil(() -> records(activity).getCount() == 10);
    }
}
