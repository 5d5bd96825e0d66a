package com.welteza.dudubike;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

/**
 * Set-up of the trip and credit-score screens' tests: the rider of RideTestCase, with money in the
 * wallet, takes finished rides through the app's own unlock and lock requests; each finished ride
 * is a trip and a credit record on the stand-in server.
 */
public abstract class TripsTestCase extends RideTestCase {

    private boolean toppedUp;

    /** Tops the wallet up with 20 and rides the given bike the given number of times (1.00 each). */
    protected void ride(ModelBikeInfo with, int times) throws InterruptedException {
        if (!toppedUp) {
            toppedUp = true;
            HttpParameterUtil.getInstance().requestPayParams("20", "0", "", "WeChat", "exchange", handler);
            reply(140);
            backend.ProviderNotice.payLastOrder(phone);
        }
        for (int i = 0; i < times; i++) {
            messages.clear();
            HttpParameterUtil.getInstance().requestBikeUnlock(with.getNumber(), "1", handler);
            reply(108);
            HttpParameterUtil.getInstance().requestBikeLock(with.getId(), "100", "", "", handler);
            reply(114);
        }
        messages.clear();
    }

    /** The screen's own rows, without the list's pull header and footer. */
    protected static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The "load more" / "no more data" footer of a pull list. */
    protected static TextView footer(ListView list) {
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    protected static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }
}
