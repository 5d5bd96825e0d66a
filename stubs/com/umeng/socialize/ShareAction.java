// Stand-in for Umeng share's ShareAction: shares through Android's share chooser (ACTION_SEND) instead of the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Calls onStart, opens the chooser with the text and link, then reports onResult (or onError when no
     * app can take the share) on the main thread.
     */
    public void share() {
        final UMShareListener listener = callback;
        // The platform is only handed back to the listener and picks no app, and onCancel is never
        // called; onResult follows the chooser opening, whereas Umeng reports it after the share
        // itself ends.
        final SHARE_MEDIA target = platform;
        if (listener != null) listener.onStart(target);

        StringBuilder body = new StringBuilder();
        String words = !TextUtils.isEmpty(text) ? text : (web != null ? web.getDescription() : null);
        if (!TextUtils.isEmpty(words)) body.append(words);
        if (web != null && !TextUtils.isEmpty(web.toUrl())) {
            if (body.length() > 0) body.append('\n');
            body.append(web.toUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (web != null && web.getTitle() != null) send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());

        Throwable failure = null;
        try {
            activity.startActivity(Intent.createChooser(send, web != null ? web.getTitle() : null));
        } catch (ActivityNotFoundException e) {
            failure = e;
        }

        if (listener == null) return;
        final Throwable error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(target, error);
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
