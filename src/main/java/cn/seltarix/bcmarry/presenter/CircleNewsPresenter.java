/*
 * Drives a paged list of comment items for CircleNewsActivity. onResult reposts each reply string
 * to CircleNewsHandler. The package-private appendComments and onTopicLoaded take parsed replies
 * for a page of items and for a single topic. The comments list mirrors the adapter, and the ID of
 * its last item is the cursor for the next page. loadFirstPage and loadMore each ask for 15 items,
 * and a click on an item fetches that item's topic with its comments before the detail view opens.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.AppointedTopicApi;
import cn.seltarix.bcmarry.request.CircleNewsApi;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.CircleNewsActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsPresenter implements ResultCallback {
    CircleNewsActivity activity;
    private CircleNewsApi newsRequest;
    CircleNewsHandler handler;
    ImageLoader topicRequest;
    /**
     * Kept in the same order as the adapter's items, and the commentID of the last item is the
     * paging cursor.
     */
    private List<TopicComment> comments=new ArrayList<TopicComment>();
    private AppointedTopicApi deleteRequest;
    /**
     * Set to true only in loadFirstPage, when the login user has a positive circle news count, and
     * never reset; it makes the first request use type 1 instead of type 2.
     */
    private boolean hasCircleNews;

    public CircleNewsPresenter(CircleNewsActivity activity) {
        this.activity = activity;
        newsRequest = new CircleNewsApi(this);
        topicRequest = new ImageLoader(this);
        handler = new CircleNewsHandler(this);
    }


    /**
     * Code 0 appends the page, 1063 marks the end of the list, and any other code shows an error
     * toast. A page is appended only if the list is empty or its last commentID equals
     * lastCommentId, so a reply for an older cursor is dropped. For example, if the held items end
     * at ID 40, a reply for lastCommentId 40 is appended and a reply for 55 is ignored.
     */
    void appendComments(int errorCode,String errorMsg,int requestType,int lastCommentId,JsonArray circleNews){
        // Runs first on every outcome, including errors, so the spinners always stop.
        activity.finishLoading();
        if(errorCode==0){
            //加载成功后，先看已有的最后一条微报的ID是否和请求中的ID一致，只有一致才能继续添加
            if(circleNews.size()>0&&(comments.size()==0||comments.get(comments.size()-1).getCommentID()==lastCommentId)){
                Gson gson=new GsonBuilder().create();
                for(int i=0;i<circleNews.size();i++){
                    TopicComment comment=gson.fromJson(circleNews.get(i), TopicComment.class);
                    comments.add(comment);
                    activity.getAdapter().addItem(comment);
                }
                activity.getAdapter().notifyDataSetChanged();
            }
            // Type 1 with cursor -1 is a fresh refresh, so load more stays off. For type 2, a page
            // shorter than the requested size of 15 means no more pages: 9 items turns load more
            // off, while exactly 15 keeps it on.
            if(1==requestType&&-1==lastCommentId){
                activity.setLoadMoreEnabled(false);
            }else if(2==requestType){
                activity.stopLoadMore();
                if(circleNews.size()<15){
                    activity.setLoadMoreEnabled(false);
                }else{
                    activity.setLoadMoreEnabled(true);
                }
            }
        }else if(1063==errorCode){//微报已加载完
            // 1063 only acts on load-more requests. The no-more-data toast is skipped when the
            // cursor is -1, because then the list was empty when the request was made.
            if(2==requestType){
                activity.stopLoadMore();
                if(lastCommentId!=-1){
                    ToastUtils.showToast(activity.getString(R.string.noMoreData), Toast.LENGTH_SHORT);
                }
                activity.setLoadMoreEnabled(false);
            }
        }else{
            // The toast shows the error text followed by the numeric code.
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao)+errorCode, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The detail view opens only when the last parsed comment has ID lastCommentId and fullNews
     * was present. An empty comment list or a different last ID shows the news-deleted toast. If
     * the IDs match but fullNews is null, nothing opens and no toast appears. Code 1040 shows the
     * topic-deleted toast instead.
     */
    final void onTopicLoaded(int errorCode,String errorMsg,int requestType,int lastCommentId,JsonObject fullNews,JsonArray loadedComments){
        if(errorCode==0){
            Gson gson=new GsonBuilder().create();
            Topic topic = null;
            ArrayList<TopicComment> loadedMore=new ArrayList<TopicComment>();
            if(fullNews!=null){
                topic=gson.fromJson(fullNews, Topic.class);
            }
            if(loadedComments!=null&&loadedComments.size()>0){
                for(int i=0;i<loadedComments.size();i++){
                    loadedMore.add(gson.fromJson(loadedComments.get(i),TopicComment.class));
                }
            }
            if(loadedMore.size()>0&&loadedMore.get(loadedMore.size()-1).getCommentID()==lastCommentId){
                if(topic!=null){
                    topic.setTopicComments(loadedMore);
                    activity.openTopicDetail(topic);
                }
            }else{
                ToastUtils.showToast(activity.getString(R.string.newsIsDeleted),Toast.LENGTH_SHORT);
            }
        }else if(errorCode==1040){
            ToastUtils.showToast(activity.getString(R.string.topicIsDeleted), Toast.LENGTH_SHORT);
        }else{
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao)+errorCode,Toast.LENGTH_SHORT);
        }
        // Runs on every branch and closes the dialog shown in onItemClick.
        MyApp.getInstance().dismissLoading();
    }

    public void requestNews(int userId,String userToken,int requestType,int lastCommentId,int count){
        newsRequest.fetchCircleNews(userId,userToken,requestType,lastCommentId,count);
    }

    /**
     * With no login user, the activity closes. With a positive circleNewsCount, it shows the
     * refresh spinner and requests type 1; otherwise it requests type 2. Both requests use cursor
     * -1 and a page size of 15.
     */
    public void loadFirstPage(){
        User user=MyApp.getInstance().getLoginUser();
        if(user==null){
            activity.finish();
        }else{
            int circleNewsCount = user.getCircleNewsCount();
            LogUtils.logDebug("circleNewsCount="+circleNewsCount);
            if(circleNewsCount>0){
                hasCircleNews=true;
                activity.startRefreshing();
                activity.setLoadMoreEnabled(false);
            }else{
                activity.stopLoadMore();
                activity.setLoadMoreEnabled(true);
            }
            requestNews(user.getUserID(),user.getUserToken(),!hasCircleNews?2:1,-1,15);
        }
    }

    public void loadImage(final int imageType,final String url,final ImageView imageView){
        new ImageLoadThread2(this,url,imageType,imageView).start();
    }

    /**
     * A click on a position not yet in comments is ignored. The loading dialog is shown before the
     * login check, so the no-user branch must dismiss it before it goes to login.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        //加载内容未完成时，不处理点击事件
        if(comments.size()>position){
            MyApp.getInstance().showLoading(activity,activity.getString(R.string.str_loading),true);
            User user = MyApp.getInstance().getLoginUser();
            if(user!=null){
                // The topic request object is built on the first click and reused afterwards.
                if(deleteRequest==null){
                    deleteRequest=new AppointedTopicApi(this);
                }
                TopicComment comment = comments.get(position);
                int topicId = comment.getTopicID();
                int type = comment.getType();
                int commentId = comment.getCommentID();
                deleteRequest.fetchAppointedTopics(user.getUserName(),user.getUserToken(),topicId,type,commentId);
            }else{
                MyApp.getInstance().dismissLoading();
                activity.goToLogin();
            }
        }
    }

    /**
     * The reply is not parsed here. It is wrapped as what 0 with the string under "result" and
     * queued on CircleNewsHandler.
     */
    @Override
    public void onResult(String result) {
        LogUtils.logDebug(result);
        Message msg=new Message();
        msg.what= 0;
        Bundle bundle=new Bundle();
        bundle.putString("result",result);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * The cursor is the commentID of the last held item, or -1 when the list is empty. With no
     * login user, loading stops and the login screen opens.
     */
    public void loadMore(){
        User user=MyApp.getInstance().getLoginUser();
        if(user!=null){
            int lastId=-1;
            if(comments.size()>0){
                lastId=comments.get(comments.size()-1).getCommentID();
            }
            requestNews(user.getUserID(),user.getUserToken(),2,lastId,15);
        }else{
            activity.finishLoading();
            activity.goToLogin();
        }
    }
}
