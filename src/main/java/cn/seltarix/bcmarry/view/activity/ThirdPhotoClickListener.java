/*
 * Opens a topic's third photo in the space screen's viewer, passing both its URL and local path;
 * taps do nothing when the topic has no third photo URL.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.util.StringUtil;

class ThirdPhotoClickListener implements View.OnClickListener
{

    final SpaceTopicAdapter outer;

    final Topic topic;

    ThirdPhotoClickListener(SpaceTopicAdapter adapter, Topic topic)
    {
        outer = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v)
    {
        // The topic is the one captured when the row was bound.
        String originPhotoUrl = topic.getThirdPhotoUrl();
        if (!StringUtil.isEmpty(originPhotoUrl)){
            String originLocalPath =topic.getThirdPhotoLocalPath();
            outer.activity.showPhotoWithLocal(originPhotoUrl,originLocalPath);
        }
    }
}
