/*
 * Opens TopicDetailActivity for a tapped row, passing the row position and the Topic in the extras
 * under the keys "position" and "topic".
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class TopicClickListener implements View.OnClickListener
{
    final SpaceTopicAdapter outer;
    final ViewHolder holder;
    final Topic topic;

    TopicClickListener(SpaceTopicAdapter adapter, ViewHolder viewHolder, Topic topic)
    {
        outer = adapter;
        holder = viewHolder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The position is read from the holder when clicked, not when the listener was made.
        bundle.putInt("position", holder.getPosition());
        // putSerializable needs Topic to be Serializable.
        bundle.putSerializable("topic", topic);
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName(outer.activity,TopicDetailActivity.class));
        // Request code 0, so the result comes back to SpaceActivity's onActivityResult with that
        // code.
        outer.activity.startActivityForResult(intent, 0);
    }
}
