/*
 * A text span that hands its click to a wrapped listener and draws its text in the paint's link
 * color with no underline.
 */
package cn.seltarix.bcmarry.view.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ClickSpan extends ClickableSpan implements View.OnClickListener
{
    final TopicDetailActivity activity;

    private final View.OnClickListener clickListener;

    public ClickSpan(TopicDetailActivity activity1, View.OnClickListener listener)
    {
        super();
        activity = activity1;
        clickListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks go to the listener given at construction, so the same handler works for the span
        // and for a plain view.
        clickListener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
