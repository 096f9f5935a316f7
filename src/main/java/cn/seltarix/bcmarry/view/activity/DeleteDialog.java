/*
 * A dialog that remembers which comment it was opened for, by page and position, and hands that
 * pair to the detail activity's presenter when the delete view is tapped.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.seltarix.bcmarry.R;

class DeleteDialog extends Dialog implements View.OnClickListener
{

    final TopicDetailActivity activity;

    private int page;
    private int position;

    public DeleteDialog(TopicDetailActivity activity1, Context context, int i, int j, int k)
    {
        // The int passed to super is the dialog theme resource.
        super(context, i);
        activity = activity1;
        page = j;
        position = k;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // Any view id other than tv_delete is ignored.
            case R.id.tv_delete:
                activity.presenter.requestCommentAction(page, position);
                break;
            default:
                break;
        }
    }
}
