/*
 * Click handler for a topic's avatar that asks the adapter's fragment to open the user space for
 * the user ID stored in the topic.
 */
package cn.seltarix.bcmarry.ui.save;

import android.view.View;

import cn.seltarix.bcmarry.bean.Topic;

class AvatarClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final Topic topic;

    /**
     * 构造方法
     */
    AvatarClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openUserSpace(topic.getUserID());
    }

}
