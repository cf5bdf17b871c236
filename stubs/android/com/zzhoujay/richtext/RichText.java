// Stand-in for RichText's com.zzhoujay.richtext.RichText (library not served): shows an HTML text
// in a TextView through Html.fromHtml (text styles and links; images are not loaded).
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    private final String html;
    private Object tag;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /** Ties the text to its owner (e.g. the screen showing it). */
    public RichText bind(Object tag) {
        this.tag = tag;
        return this;
    }

    public RichText into(TextView textView) {
        textView.setText(Html.fromHtml(html == null ? "" : html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
