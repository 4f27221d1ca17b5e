/*
 * TextView that makes a leading topic wrapped in '#' clickable. setText finds the closing '#',
 * spans the text up to and including it, and on click starts ChannelDetailActivity with the
 * channel and detail ids. Without a closing mark or a usable channel id, it shows the text
 * unchanged.
 */
package com.cyterex.kindergartenParents.myres.channel.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;

/**
 * 动态正文: setText(text, includId, includDetailId) 把开头的 "#话题#" 变成可点的链接,
 * 点击进入该话题频道 (ChannelDetailActivity, channelId = includId, detailId = includDetailId).
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text, final String includId, final String includDetailId) {
        // end is the index just past the closing '#': "#abc#xyz" gives 5, so "#abc#" becomes the
        // link. No leading '#' gives 0, and a leading '#' with no second one gives -1 + 1 = 0.
        int end = text.startsWith("#") ? text.indexOf('#', 1) + 1 : 0;
        // end <= 1 catches both no-link cases; a channel id that is null, "0" or empty also falls
        // back to plain text.
        if (end <= 1 || includId == null || "0".equals(includId) || includId.isEmpty()) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), ChannelDetailActivity.class);
                intent.putExtra("channelId", includId);
                // A null detail id is sent as an empty string.
                intent.putExtra("detailId", includDetailId == null ? "" : includDetailId);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Fixed link colour with the default underline turned off.
                ds.setColor(0xff3a9bd9);
                ds.setUnderlineText(false);
            }
        }, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        // Without a LinkMovementMethod the ClickableSpan would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
