/*
 * Click handler for a whole topic row that opens the topic detail screen, passing it the row's
 * position and the topic itself.
 */
package cn.seltarix.bcmarry.ui.save;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.view.activity.TopicDetailActivity;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class ItemClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final ViewHolder holder;
    final Topic topic;

    /**
     * 构造方法
     */
    ItemClickListener(TopicAdapter adapter, ViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The position is read from the holder when the click happens, not when the listener was
        // built.
        bundle.putInt("position", holder.getPosition());
        bundle.putSerializable("topic", topic);

        intent.putExtras(bundle);
        intent.setComponent(new ComponentName(adapter.fragment.getActivity(), TopicDetailActivity.class));
        // The screen is started through the fragment with request code 0, so its result goes to
        // the fragment's onActivityResult.
        adapter.fragment.startActivityForResult(intent, 0);
    }

}
