/*
 * Wraps one row view and caches child views by id in a SparseArray, so findViewById runs once per
 * id per row. The setters fetch the view through getView and cast it to the type they need.
 * position is package-private and is written by CommentAdapter before each bind.
 */
package cn.seltarix.bcmarry.v.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One list row: caches the row's child views by id and knows the row's position.
 * The trailing int of the setters is not used (every caller passes 0).
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    int position;

    ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A cached null counts as missing, so an id absent from the row is searched again on every
        // call and yields null. The setters then throw NullPointerException.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked. A wrong target type surfaces as ClassCastException at the
        // caller's assignment.
        return (V) view;
    }

    /**
     * Casts to TextView, so an id of another view type throws ClassCastException.
     */
    public void setText(int id, CharSequence text, int unused) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageBitmap(int id, Bitmap bitmap, int unused) {
        ((ImageView) getView(id)).setImageBitmap(bitmap);
    }

    public void setImageDrawable(int id, Drawable drawable, int unused) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
    }

    public void setBackground(int id, Drawable drawable, int unused) {
        getView(id).setBackground(drawable);
    }

    /**
     * Behaves exactly like setBackground, since both go through View.setBackground.
     */
    public void setBackgroundDrawable(int id, Drawable drawable, int unused) {
        getView(id).setBackground(drawable);
    }

    public void setBackgroundColor(int id, int color, int unused) {
        getView(id).setBackgroundColor(color);
    }

    public void setOnClickListener(int id, View.OnClickListener listener, int unused) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnLongClickListener(int id, View.OnLongClickListener listener, int unused) {
        getView(id).setOnLongClickListener(listener);
    }
}
