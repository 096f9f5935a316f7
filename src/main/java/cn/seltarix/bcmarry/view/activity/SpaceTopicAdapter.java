/*
 * Fills one row of SpaceActivity's topic list from a Topic: click listeners, the topic text, three
 * counters, a relative time label, up to three photos and up to five comment previews. refreshItem
 * routes to bindTopic, which does all of this, while bindItem routes to the empty clearTopic. A
 * photo comes from the activity's imageCache when a live bitmap is there, otherwise
 * spacePresenter.loadImage is asked to fill the ImageView. The adapter reads shared state from the
 * activity (placeholder bitmap, layout params, preview strings and limits) and writes the first
 * comment preview into activity.spannedText. Most optional views get their visibility set in both
 * branches, so a reused row drops what an earlier topic showed.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class SpaceTopicAdapter extends CommentAdapter {
    /**
     * Owning activity; it supplies the placeholder bitmap, image cache, presenter, strings and
     * limits read while binding, and the click listeners made here call back into it through this
     * field.
     */
    final SpaceActivity activity;
    private  Calendar calendar;
    private int dayOfYear;
    {
         // Today's day of year is read again on each bind, and every time label is
         // measured against it. This one Calendar is then reused by every bind, so binds must not
         // run at the same time.
         calendar = Calendar.getInstance();
         dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Layout id and count go straight to CommentAdapter; only the activity is kept here.
     */
    public SpaceTopicAdapter(SpaceActivity spaceActivity,Context context, int layoutResId, int count) {
        super(context, layoutResId, count);
        activity = spaceActivity;
    }

    /**
     * Does nothing. bindItem lands here, so nothing is reset on clear and bindTopic must
     * overwrite every view state itself.
     */
    public void clearTopic(ViewHolder viewHolder, Topic topic) {

    }

    /**
     * Builds the row in a fixed order: listeners, text, counts, time label, photos, then comments.
     * New listener objects are made on every bind and each captures this topic, so a click acts on
     * the topic last bound to the row, not on one seen before.
     */
    public void bindTopic(ViewHolder viewHolder, Topic topic) {
        // The row listener also gets the holder so it can read the row's position at click time.
        viewHolder.setOnClickListener(R.id.rlt_item,new TopicClickListener(this,viewHolder,topic),0);
        viewHolder.setOnClickListener(R.id.imv_firstPhoto,new FirstPhotoClickListener(this,topic),0);
        viewHolder.setOnClickListener(R.id.imv_secondPhoto,new SecondPhotoClickListener(this,topic),0);
        viewHolder.setOnClickListener(R.id.imv_thirdPhoto,new ThirdPhotoClickListener(this,topic),0);
        String topicText = topic.getTopicText();
        // Text that StringUtil.isEmpty rejects hides the view instead of leaving a blank line; the
        // else branch sets VISIBLE again because the same view may have been hidden for an earlier
        // topic.
        if (StringUtil.isEmpty(topicText)){
            viewHolder.getView(R.id.tv_topicText).setVisibility(View.GONE);
        }else{
            viewHolder.getView(R.id.tv_topicText).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_topicText,topic.getTopicText(),0);
        }
        //显示各项计数
        viewHolder.setText(R.id.tv_commentCount ,topic.getCommentCount()+"",0);
        viewHolder.setText(R.id.tv_wishCount ,topic.getWishCount()+"",0);
        viewHolder.setText(R.id.tv_readCount,topic.getReadCount()+"",0);

        // The value is used as epoch milliseconds, since it goes to setTimeInMillis and to Date
        // below.
        long timestamp = Long.valueOf(topic.getTimeStamp());
        // The shared calendar is first set to now to read today's and yesterday's day and year,
        // and only then moved to the topic time, so these reads must stay in this order.
        calendar.setTimeInMillis(System.currentTimeMillis());
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // Stepping back with add also rolls the year: on the first day of a year, yesterday reads
        // as day 365 or 366 of the previous year, so a topic from the last day of that year still
        // gets the yesterday label.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int yesterdayDay = calendar.get(Calendar.DAY_OF_YEAR);
        int yesterdayYear = calendar.get(Calendar.YEAR);
        // Overwrites the moved-back value; the same calendar now holds the topic time.
        calendar.setTimeInMillis(timestamp);
        int topicDay = calendar.get(Calendar.DAY_OF_YEAR);
        int topicYear = calendar.get(Calendar.YEAR);
        // Year and day of year are compared. Today shows the time, yesterday adds the
        // "yesterday" prefix, and any other day shows the date.
        if (topicYear == year && topicDay == dayOfYear){
            viewHolder.setText(R.id.tv_timeStamp,DateUtil.formatTime(new Date(timestamp)),0);
        }
        else if(topicYear == yesterdayYear && topicDay == yesterdayDay){
            // The yesterday string and the formatted time are joined with no separator added here.
            viewHolder.setText(R.id.tv_timeStamp,activity.getString(R.string.yesterday)+DateUtil.formatTime(new Date(timestamp)),0);
        }
        else {
            viewHolder.setText(R.id.tv_timeStamp,DateUtil.formatDate(new Date(timestamp)),0);
        }

        //先设置为默认图片
        activity.loadDefaultPhoto();
        viewHolder.setImageBitmap(R.id.imv_firstPhoto,activity.topicPhoto,0);
        viewHolder.setImageBitmap(R.id.imv_secondPhoto,activity.topicPhoto,0);
        viewHolder.setImageBitmap(R.id.imv_thirdPhoto,activity.topicPhoto,0);

        //加载图片
        String firstPhotoUrl =topic.getFirstPhotoUrl();
        // The first URL alone decides whether any photo shows: with no first photo the whole strip
        // is hidden, even if the later URLs are set.
        if (StringUtil.isEmpty(firstPhotoUrl)){
            viewHolder.getView(R.id.linear_topicPhoto).setVisibility(View.GONE);
        }else {
            final ImageView topic_first =(ImageView) viewHolder.getView(R.id.imv_firstPhoto);
            viewHolder.getView(R.id.linear_topicPhoto).setVisibility(View.VISIBLE);
            String secondPhotoUrl = topic.getSecondPhotoUrl();
            if (StringUtil.isEmpty(secondPhotoUrl)){
                viewHolder.getView(R.id.imv_secondPhoto).setVisibility(View.GONE);
                viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.GONE);
                //只有一张图片
                topic_first.setLayoutParams(activity.photoLayoutParams);
                //对于单个图片
                Bitmap one = (Bitmap) activity.imageCache.get(firstPhotoUrl);
                if (one != null && !one.isRecycled()){
                    topic_first.setImageBitmap(one);
                }else{
                    // The lone photo passes 2 as loadImage's first argument while grid photos pass
                    // 0; what the value selects is decided by spacePresenter.
                    activity.spacePresenter.loadImage(2, firstPhotoUrl,topic_first);
                }
            }else{
                viewHolder.getView(R.id.imv_secondPhoto).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.VISIBLE);

                // The first view may still carry the single-photo params from an earlier bind, so
                // it takes the second view's params to match the grid again.
                topic_first.setLayoutParams( viewHolder.getView(R.id.imv_secondPhoto).getLayoutParams());
                //第一张
                Bitmap first = (Bitmap) activity.imageCache.get(firstPhotoUrl);
                if (first != null && !first.isRecycled()){
                    topic_first.setImageBitmap(first);
                }else{
                    activity.spacePresenter.loadImage(0, firstPhotoUrl,topic_first);
                }
                //第二张
                Bitmap second = (Bitmap) activity.imageCache.get(secondPhotoUrl);
                if (second != null && !second.isRecycled()){
                    viewHolder.setImageBitmap(R.id.imv_secondPhoto,second,0);
                }else{
                    activity.spacePresenter.loadImage(0, secondPhotoUrl,(ImageView)viewHolder.getView(R.id.imv_secondPhoto) );
                }
                //第三张
                String thirdPhotoUrl = topic.getThirdPhotoUrl();
                // INVISIBLE, not GONE, keeps the empty third slot's space in the layout, so the
                // first two photos are laid out as in a three-photo row.
                if (StringUtil.isEmpty(thirdPhotoUrl)){
                    viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.VISIBLE);
                    Bitmap third = (Bitmap) activity.imageCache.get(thirdPhotoUrl);
                    if (third != null && !third.isRecycled()){
                        viewHolder.setImageBitmap(R.id.imv_thirdPhoto,third,0);
                    }else{
                        activity.spacePresenter.loadImage(0, thirdPhotoUrl,(ImageView)viewHolder.getView(R.id.imv_thirdPhoto));
                    }
                }

            }
            }

        // At most five comments are previewed and entries past the fifth are ignored. Each deeper
        // view is shown only when the list is long enough, and each shorter branch hides that view
        // and every view below it.
        ArrayList<TopicComment> comments = topic.getTopicComments();
        // An empty list hides the whole comment block.
        if (comments.size() == 0 ){
            viewHolder.getView(R.id.linear_topicComment).setVisibility(View.GONE);
        }else {
                viewHolder.getView(R.id.linear_topicComment).setVisibility(View.VISIBLE);
                if (comments.size() >= 1){
                    TopicComment comment1 = comments.get(0);
                    String nickFrom1 = comment1.getNickNameFrom();
                    String text1 = comment1.getCommentText();
                    // A target user ID of 0 marks a plain comment: the text is nick, colon,
                    // comment, and the colored span runs over the nickname plus one more char.
                    // With nick "Ann" and a one-char colon the span is [0, 4), covering "Ann:".
                    if (comment1.getUserIDTo() == 0){
                        // The first preview is stored in activity.spannedText, a field on the
                        // activity that each bind overwrites; previews two to five use local
                        // strings.
                        activity.spannedText = new SpannableString(nickFrom1+activity.colon+text1);
                        activity.spannedText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)), 0, 1+nickFrom1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        String nickTo1 = comment1.getNickNameTo();
                        // Both nicknames are shortened with previewLength and ellipsis before the
                        // text is built, so the span offsets below come from the shortened
                        // lengths, not the originals.
                        nickFrom1 = StringUtil.truncate(nickFrom1, activity.previewLength, activity.ellipsis);
                        nickTo1 = StringUtil.truncate(nickTo1, activity.previewLength, activity.ellipsis);
                        String forTest = nickFrom1+activity.replyToSpaceHint+nickTo1+activity.colon+text1;

                        // When StringUtil.byteLength of the line is over activity.dotChar, a
                        // newline goes right after the colon. It sits after both colored spans, so
                        // their offsets are correct either way.
                        if (StringUtil.byteLength(forTest) > activity.dotChar){
                            forTest = nickFrom1+activity.replyToSpaceHint+nickTo1+activity.colon+"\n"+text1;
                        }
                        activity.spannedText = new SpannableString(forTest);
                        // Two spans: the sender name, and the target name plus colon. With sender
                        // "Ann" (3), a reply hint of length 4, target "Bo" (2) and a one-char
                        // colon, the spans are [0, 3) and [7, 10); the hint between them keeps the
                        // default color.
                        activity.spannedText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                0, nickFrom1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.spannedText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                nickFrom1.length()+activity.replyToSpaceHint.length(), nickFrom1.length()+activity.replyToSpaceHint.length()+nickTo1.length()+activity.colon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.setText(R.id.tv_firstComment,activity.spannedText,0);

                    // Each deeper comment repeats the same two formats. Its view is made visible
                    // first because a shorter list on an earlier bind may have hidden it.
                    if (comments.size() >= 2){
                        viewHolder.getView(R.id.tv_secondComment).setVisibility(View.VISIBLE);
                        TopicComment comment2 =  comments.get(1);
                        String nickFrom2 = comment2.getNickNameFrom();
                        String text2 = comment2.getCommentText();
                        if (comment2.getUserIDTo() == 0){
                            SpannableString forText2 = new SpannableString(nickFrom2+activity.colon+text2);
                            forText2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                    0, 1+nickFrom2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.setText(R.id.tv_secondComment, forText2, 0);
                        }else{
                            String nickTo2= comment2.getNickNameTo();
                            nickFrom2 = StringUtil.truncate(nickFrom2, activity.previewLength, activity.ellipsis);
                            nickTo2 = StringUtil.truncate(nickTo2, activity.previewLength, activity.ellipsis);
                            String forTest =  nickFrom2+activity.replyToSpaceHint+nickTo2+activity.colon+text2;
                            if (StringUtil.byteLength(forTest) > activity.dotChar){
                                forTest = nickFrom2+activity.replyToSpaceHint+nickTo2+activity.colon+"\n"+text2;
                            }
                            SpannableString forText2 = new SpannableString(forTest);
                            forText2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                    0, nickFrom2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            forText2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                    nickFrom2.length()+activity.replyToSpaceHint.length(), nickFrom2.length()+activity.replyToSpaceHint.length()+nickTo2.length()+activity.colon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            viewHolder.setText(R.id.tv_secondComment, forText2, 0);
                        }
                        if (comments.size() >= 3){
                            viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.VISIBLE);
                            TopicComment comment3 = comments.get(2);
                            String nickFrom3 = comment3.getNickNameFrom();
                            String text3 = comment3.getCommentText();
                            if (comment3.getUserIDTo() == 0){
                                SpannableString forText3 = new SpannableString(nickFrom3+activity.colon+text3);
                                forText3.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                        0, 1+nickFrom3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.setText(R.id.tv_thirdComment, forText3, 0);
                            }else{
                                String nickTo3 = comment3.getNickNameTo();
                                nickFrom3 = StringUtil.truncate(nickFrom3, activity.previewLength, activity.ellipsis);
                                nickTo3= StringUtil.truncate(nickTo3, activity.previewLength, activity.ellipsis);
                                String forTest = nickFrom3+activity.replyToSpaceHint+nickTo3+activity.colon+text3;
                                if (StringUtil.byteLength(forTest) > activity.dotChar){
                                    forTest = nickFrom3+activity.replyToSpaceHint+nickTo3+activity.colon+"\n"+text3;
                                }
                                SpannableString forText3= new SpannableString(forTest);
                                forText3.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                        0, nickFrom3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                forText3.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                        nickFrom3.length()+activity.replyToSpaceHint.length(), nickFrom3.length()+activity.replyToSpaceHint.length()+nickTo3.length()+activity.colon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                viewHolder.setText(R.id.tv_thirdComment, forText3, 0);
                            }

                            if (comments.size() >= 4){
                                viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.VISIBLE);
                                TopicComment comment4 = comments.get(3);
                                String nickFrom4 = comment4.getNickNameFrom();
                                String text4 = comment4.getCommentText();
                                if (comment4.getUserIDTo() == 0){
                                    SpannableString forText4 = new SpannableString(nickFrom4+activity.colon+text4);
                                    forText4.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                            0, 1+nickFrom4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    viewHolder.setText(R.id.tv_fourthComment, forText4, 0);
                                }else {
                                    String nickTo4 = comment4.getNickNameTo();
                                    nickFrom4 = StringUtil.truncate(nickFrom4, activity.previewLength, activity.ellipsis);
                                    nickTo4= StringUtil.truncate(nickTo4, activity.previewLength, activity.ellipsis);
                                    String forTest = nickFrom4 + activity.replyToSpaceHint + nickTo4 + activity.colon + text4;
                                    if (StringUtil.byteLength(forTest) > activity.dotChar){
                                        forTest = nickFrom4 + activity.replyToSpaceHint + nickTo4 + activity.colon + "\n" + text4;
                                    }
                                    SpannableString forText4= new SpannableString(forTest);
                                    forText4.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                            0, nickFrom4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    forText4.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                            nickFrom4.length()+activity.replyToSpaceHint.length(), nickFrom4.length() + activity.replyToSpaceHint.length() + nickTo4.length() + activity.colon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    viewHolder.setText(R.id.tv_fourthComment, forText4, 0);
                                }

                                // The fifth comment is the last one shown; no check is made for a
                                // sixth.
                                if (comments.size() >= 5){
                                    viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.VISIBLE);
                                    TopicComment comment5 = comments.get(4);
                                    String nickFrom5 = comment5.getNickNameFrom();
                                    String text5 = comment5.getCommentText();
                                    if (comment5.getUserIDTo() == 0){
                                        SpannableString forText5 = new SpannableString(nickFrom5+activity.colon+text5);
                                        forText5.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                                0, 1+nickFrom5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        viewHolder.setText(R.id.tv_fifthComment, forText5, 0);
                                    }else {
                                        String nickTo5 = comment5.getNickNameTo();
                                        nickFrom5 = StringUtil.truncate(nickFrom5, activity.previewLength, activity.ellipsis);
                                        nickTo5 = StringUtil.truncate(nickTo5, activity.previewLength, activity.ellipsis);
                                        String forTest = nickFrom5+activity.replyToSpaceHint+nickTo5+activity.colon+text5;
                                        if (StringUtil.byteLength(forTest) > activity.dotChar){
                                            forTest = nickFrom5+activity.replyToSpaceHint+nickTo5+activity.colon+"\n"+text5;
                                        }
                                        SpannableString forText5= new SpannableString(forTest);
                                        forText5.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                                0, nickFrom5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        forText5.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName)),
                                                nickFrom5.length()+activity.replyToSpaceHint.length(), nickFrom5.length()+activity.replyToSpaceHint.length()+nickTo5.length()+activity.colon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        viewHolder.setText(R.id.tv_fifthComment, forText5, 0);
                                    }
                                }else {
                                    // Exactly four comments: only the fifth view is hidden.
                                    viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                                }
                            }else {
                                // Exactly three comments: the fourth and fifth views are hidden.
                                viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                                viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                            }
                        }else {
                            // Exactly two comments: the third to fifth views are hidden.
                            viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.GONE);
                            viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                            viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                        }
                    }else {
                        // One comment: all four later views are hidden.
                        viewHolder.getView(R.id.tv_secondComment).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                    }
                }
        }
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Object o) {
        // bindItem only reaches clearTopic; the row content comes from refreshItem below. Both
        // cast the item to Topic, so any other type throws ClassCastException.
        clearTopic(viewHolder, (Topic)o);
    }

    @Override
    public void refreshItem(ViewHolder viewHolder, Object o) {
        // This is the path that calls bindTopic and fills the row.
        bindTopic(viewHolder, (Topic)o);
    }

}
