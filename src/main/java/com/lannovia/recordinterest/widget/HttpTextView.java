/*
 * TextView whose setUrlText turns web addresses in the text into tappable links, unless the flag
 * has been turned off; it is on by default. Calling plain setText bypasses this linking.
 */
package com.lannovia.recordinterest.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 识别文本中的网址，网址可点击打开
 */
public class HttpTextView extends TextView {

    private boolean needToClickRegionUrl = true;

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 网址是否可点击
     */
    public void setNeedToClickRegionUrl(boolean needToClickRegionUrl) {
        // The flag affects only later setUrlText calls; text that is already shown keeps its links
        // or lack of them.
        this.needToClickRegionUrl = needToClickRegionUrl;
    }

    public void setUrlText(String text) {
        // A null text is shown as empty.
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        if (needToClickRegionUrl) {
            Linkify.addLinks(spannable, Linkify.WEB_URLS);
            // Without LinkMovementMethod, the URL spans added by Linkify would not receive taps.
            // Once set, the movement method stays on even if the flag is later turned off.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(spannable);
    }
}
