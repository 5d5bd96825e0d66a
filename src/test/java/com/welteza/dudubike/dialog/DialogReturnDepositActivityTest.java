package com.welteza.dudubike.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.WalletTestCase;
import com.welteza.dudubike.activity.MyAssetsActivity;
import com.welteza.dudubike.model.ModelMyWallet;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The deposit refund: the notice with the server's text, then the wallet's confirmation and the refund. */
public class DialogReturnDepositActivityTest extends WalletTestCase {

    @Test
    public void theNoticeShowsTheRefundTextAndGotItConfirms() throws InterruptedException {
        logIn("13900000501");
        final DialogReturnDepositActivity activity = Robolectric.buildActivity(DialogReturnDepositActivity.class, new Intent()).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tv_content);
        waitUntil(() -> content.length() > 0);
        // The host's locale is en_US, the one that gets the English text.
        assertEquals(MyApplication.instance.getmSystemConfigModel().getReturnDeposit_en(), content.getText().toString());

        activity.findViewById(R.id.btn_i_get_it).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void confirmingTheRefundInTheWalletReturnsTheDeposit() throws InterruptedException {
        logIn("13900000502");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MyAssetsActivity wallet = Robolectric.buildActivity(MyAssetsActivity.class, new Intent()).setup().get();
        final TextView deposit = (TextView) wallet.findViewById(R.id.tv_deposit);
        waitUntil(() -> wallet.getString(R.string.apply_return_deposit).equals(deposit.getText().toString()));
        wallet.findViewById(R.id.rl_deposit).performClick();
        idle();
        Intent noticeIntent = shadowOf(wallet).getNextStartedActivityForResult().intent;
        DialogReturnDepositActivity notice = Robolectric.buildActivity(DialogReturnDepositActivity.class, noticeIntent).setup().get();
        notice.findViewById(R.id.btn_i_get_it).performClick();
        idle();
        shadowOf(wallet).receiveResult(noticeIntent, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        idle();

        // "Insist on the refund": the server takes the refund, then the FFPay side returns it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(wallet.getString(R.string.return_deposit_hint),
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_comfirm).performClick();
        idle();
        // The refund done (reply 163), the wallet reloads and offers to pay the deposit again.
        waitUntil(() -> wallet.getString(R.string.pay_deposit).equals(deposit.getText().toString()));
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestMyWallet(replies);
        assertEquals(0, ((ModelMyWallet) replies.await(131).obj).getIsDeposit());
    }
}
