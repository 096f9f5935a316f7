/*
 * Adapter for the topic rows of a CircleFragment list, built on CommentAdapter. bindItem passes to
 * refreshTopic, which does nothing, while refreshItem passes to fillTopic, which does all the
 * work. fillTopic sets the row's click handlers, texts, a time label, the avatar, up to three
 * photos and up to five comment lines for one Topic. It reads the fragment's bitmap caches,
 * default bitmaps, layout params, length limits and text pieces, and starts loads through the
 * fragment's presenter when a cache misses. Optional parts are hidden as well as shown, so a
 * holder filled before with another topic keeps nothing stale.
 */
package cn.seltarix.bcmarry.ui.save;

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

class TopicAdapter extends CommentAdapter {
    /**
     * The owning fragment. ItemClickListener and AvatarClickListener reach it through this field
     * to start screens, and fillTopic reads its caches, default bitmaps and text settings.
     */
    final CircleFragment fragment;
    /**
     * One Calendar is shared by every row to read each topic's day. The value of today is read
     * again on each fill, and the row is compared against that value.
     */
    private Calendar calendar = Calendar.getInstance();
    private int today = calendar.get(Calendar.DAY_OF_YEAR);

    /**
     * 构造方法
     */
    public TopicAdapter(CircleFragment fragment, Context context, int layoutFrozenResourceId, int layoutResourceId) {
        // Both layout ids are handed to CommentAdapter unchanged.
        super(context, layoutFrozenResourceId, layoutResourceId);
        this.fragment = fragment;
    }

    /**
     * 将条目交给 refreshTopic 处理
     *
     * @param viewHolder 存放控件的容器
     * @param topicItem  主题内容
     */
    @Override
    public void bindItem(ViewHolder viewHolder, Object topicItem) {
        // The item must be a Topic; any other type fails the cast.
        refreshTopic(viewHolder, (Topic) topicItem);
    }

    /**
     * 留空，不做任何处理
     *
     * @param viewHolder 存放控件的容器
     * @param topic      主题内容
     */
    public void refreshTopic(ViewHolder viewHolder, Topic topic) {

    }

    /**
     * 将条目交给 fillTopic 填充
     *
     * @param viewHolder 存放控件的容器
     * @param topic      主题内容
     */
    @Override
    public void refreshItem(ViewHolder viewHolder, Object topic) {
        // The cast expects a Topic here too. All row filling happens in fillTopic.
        fillTopic(viewHolder, (Topic) topic);
    }

    /**
     * 设置主题条目的内容
     *
     * @param viewHolder 存放控件的容器
     * @param topic      主题内容
     */
    public void fillTopic(ViewHolder viewHolder, Topic topic) {

        // New listeners are built for the topic being filled on each call, so a click acts on the
        // topic this holder last showed.
        viewHolder.setOnClickListener(R.id.rlt_item, new ItemClickListener(this, viewHolder, topic), 0);
        viewHolder.setOnClickListener(R.id.imv_headPortrait, new AvatarClickListener(this, topic), 0);


        viewHolder.setText(R.id.tv_nickName, topic.getNickName(), 0);
        // Empty topic text hides its view entirely instead of leaving a blank line.
        if (StringUtil.isEmpty(topic.getTopicText())) {
            viewHolder.getView(R.id.tv_topicText).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_topicText).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_topicText, topic.getTopicText(), 0);
        }
        viewHolder.setText(R.id.tv_commentCount, topic.getCommentCount() + "", 0);
        viewHolder.setText(R.id.tv_wishCount, topic.getWishCount() + "", 0);
        viewHolder.setText(R.id.tv_readCount, topic.getReadCount() + "", 0);

        // The time stamp is read as milliseconds, which is what setTimeInMillis below expects.
        long timeStamp = Long.valueOf(topic.getTimeStamp());
        Calendar now = Calendar.getInstance();
        // today is refreshed from the current clock on each fill, so a list left open past
        // midnight labels new fills against the new day.
        today = now.get(Calendar.DAY_OF_YEAR);
        // The shared calendar is set to the topic's time, so the day and year read below are the
        // topic's.
        calendar.setTimeInMillis(timeStamp);
        // Days of the year are compared; a day of last year is counted back from the start of this
        // year. Example: with today = 45, day 45 shows only the time, day 44 shows the yesterday
        // text plus the time, and day 40 shows only the date. Any other day shows only the date.
        int topicDay = calendar.get(Calendar.DAY_OF_YEAR);
        // A day from last year becomes zero or negative by subtracting that year's own length,
        // which getActualMaximum reads from the topic's calendar, so a leap year counts 366.
        // Example: with today = 1 and a topic on day 365 of a 365-day year, 365 - 365 = 0 and 1 -
        // 0 = 1, so the yesterday label is shown.
        if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) - 1) {
            topicDay -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (calendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            // Any other year, earlier or later, is set to today - 2, which always falls into the
            // date-only branch.
            topicDay = today - 2;
        }

        // Future days of this year give a negative difference and also fall into the date branch.
        if (today - topicDay == 0) {
            viewHolder.setText(R.id.tv_timeStamp, DateUtil.formatTime(new Date(timeStamp)), 0);
        } else if (today - topicDay == 1) {
            viewHolder.setText(R.id.tv_timeStamp,
                    fragment.getString(R.string.yesterday) + DateUtil.formatTime(new Date(timeStamp)), 0);
        } else {
            viewHolder.setText(R.id.tv_timeStamp, DateUtil.formatDate(new Date(timeStamp)), 0);
        }

        //加载默认头像
        fragment.loadHeadBitmap();
        viewHolder.setImageBitmap(R.id.imv_headPortrait, fragment.headBitmap, 0);

        //获取用户头像，
        String headUrl = topic.getHeadPortraitUrl();
        // A URL that is empty or the literal text null counts as no avatar and leaves the default
        // in place.
        if (!StringUtil.isEmpty(headUrl) && !"null".equals(headUrl)) {
            // Avatars are looked up in bitmapCache, while the topic photos below use imageCache.
            Bitmap headBitmap = fragment.bitmapCache.get(headUrl);
            if (headBitmap != null) {
                viewHolder.setImageBitmap(R.id.imv_headPortrait, headBitmap, 0);
            } else {
                // On a cache miss the presenter is given the ImageView to fill later. The first
                // argument is 1 for avatars, 2 for a lone photo and 0 for photos in a row of
                // several.
                fragment.presenter.loadTopicImage(1, headUrl, (ImageView) viewHolder.getView(R.id.imv_headPortrait));
            }

        }

        //加载默认范图
        fragment.loadTopicPhotoBitmap();
        viewHolder.setImageBitmap(R.id.imv_firstPhoto, fragment.topicPhotoBitmap, 0);
        viewHolder.setImageBitmap(R.id.imv_secondPhoto, fragment.topicPhotoBitmap, 0);
        viewHolder.setImageBitmap(R.id.imv_thirdPhoto, fragment.topicPhotoBitmap, 0);


        //控制帖子图片是否显示
        String firstPTopicPhotoUrl = topic.getFirstPhotoUrl();
        // With no first photo URL the whole photo strip is hidden, whatever the second and third
        // URLs hold.
        if (StringUtil.isEmpty(firstPTopicPhotoUrl)) {
            viewHolder.getView(R.id.linear_topicPhoto).setVisibility(View.GONE);
        } else {
            ImageView firstPhotoImageView = (ImageView) viewHolder.getView(R.id.imv_firstPhoto);
            viewHolder.getView(R.id.linear_topicPhoto).setVisibility(View.VISIBLE);

            // 判断是否有第二张图片
            String secondTopicPhotoUrl = topic.getSecondPhotoUrl();
            // A single photo hides both other slots and takes the fragment's itemLayoutParams.
            if (StringUtil.isEmpty(secondTopicPhotoUrl)) {
                viewHolder.getView(R.id.imv_secondPhoto).setVisibility(View.GONE);
                viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.GONE);

                // itemLayoutParams is one object from the fragment, applied to the first slot of
                // each single-photo row.
                firstPhotoImageView.setLayoutParams(fragment.itemLayoutParams);

                Bitmap firstPhotoBitmap = fragment.imageCache.get(firstPTopicPhotoUrl);
                if (firstPhotoBitmap != null) {
                    firstPhotoImageView.setImageBitmap(firstPhotoBitmap);
                } else {
                    fragment.presenter.loadTopicImage(2, firstPTopicPhotoUrl, firstPhotoImageView);
                }

            } else {
                viewHolder.getView(R.id.imv_secondPhoto).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.VISIBLE);

                // In a row of several photos, the first slot copies the second slot's layout
                // params. This matches its size to the others and replaces single-photo params
                // left from an earlier fill of this holder.
                firstPhotoImageView.setLayoutParams(viewHolder.getView(R.id.imv_secondPhoto).getLayoutParams());

                Bitmap firstPhotoBitmap = fragment.imageCache.get(firstPTopicPhotoUrl);
                if (firstPhotoBitmap != null) {
                    firstPhotoImageView.setImageBitmap(firstPhotoBitmap);
                } else {
                    fragment.presenter.loadTopicImage(0, firstPTopicPhotoUrl, firstPhotoImageView);
                }

                // The second photo is checked against imageCache in the same way; a miss loads it
                // into the second slot's view.
                Bitmap secondPhotoBitmap = fragment.imageCache.get(secondTopicPhotoUrl);
                if (secondPhotoBitmap != null) {
                    viewHolder.setImageBitmap(R.id.imv_secondPhoto, secondPhotoBitmap, 0);
                } else {
                    fragment.presenter.loadTopicImage(0, secondTopicPhotoUrl,
                            (ImageView) viewHolder.getView(R.id.imv_secondPhoto));
                }

                String thirdTopicPhotoUrl = topic.getThirdPhotoUrl();
                // A missing third photo uses INVISIBLE, not GONE, so its slot keeps its space in
                // the row.
                if (StringUtil.isEmpty(thirdTopicPhotoUrl)) {
                    viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.getView(R.id.imv_thirdPhoto).setVisibility(View.VISIBLE);
                    Bitmap thirdPhotoBitmap = fragment.imageCache.get(thirdTopicPhotoUrl);
                    if (thirdPhotoBitmap != null) {
                        viewHolder.setImageBitmap(R.id.imv_thirdPhoto, thirdPhotoBitmap, 0);
                    } else {
                        fragment.presenter.loadTopicImage(0, thirdTopicPhotoUrl,
                                (ImageView) viewHolder.getView(R.id.imv_thirdPhoto));
                    }
                }
            }
        }

        // getTopicComments must not return null, since size is called on it directly. At most the
        // first five comments are shown; the rest are ignored.
        ArrayList<TopicComment> commentArray = topic.getTopicComments();
        if (commentArray.size() == 0) {
            viewHolder.getView(R.id.linear_topicComment).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.linear_topicComment).setVisibility(View.VISIBLE);
            // Each comment line is nested in the check for the line before it, and each else
            // branch hides every line below. For example, a list of three shows lines one to three
            // and hides four and five.
            if (commentArray.size() >= 1) {
                TopicComment firstComment = commentArray.get(0);
                String firstCommentUserNickName = firstComment.getNickNameFrom();
                String firstCommentContent = firstComment.getCommentText();
                // A getUserIDTo of 0 marks a comment on the topic itself, shown as name, colon and
                // text. Any other value marks a reply, shown as sender, replyPrefix, recipient,
                // colon and text.
                if (firstComment.getUserIDTo() == 0) {
                    // 评论楼主
                    fragment.titleSpan = new SpannableString(firstCommentUserNickName + fragment.colon + firstCommentContent);
                    // The colored range runs from 0 to the name length plus one. It covers the
                    // name and the next character, which is the colon when fragment.colon is one
                    // character long. Example: the sender Amy gives the range 0 to 4.
                    fragment.titleSpan.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                            R.color.textColor_saveDetail_nickName)),
                            0, firstCommentUserNickName.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // 回复某一个评论
                    String secondCommentUserNickName = firstComment.getNickNameTo();

                    // 限制评论人姓名的最大长度
                    String fcunn = StringUtil.truncate(firstCommentUserNickName,
                            fragment.maxSummaryLength, fragment.ellipsis);
                    String scunn = StringUtil.truncate(secondCommentUserNickName,
                            fragment.maxSummaryLength, fragment.ellipsis);

                    // The one-line form is sender, replyPrefix, recipient, colon and comment text.
                    String titleHasStraightEnter = fcunn + fragment.replyPrefix + scunn +
                            fragment.colon + firstCommentContent;

                    // 如果长度超过最大长度，在冒号之后加入换行符
                    String title = StringUtil.byteLength(titleHasStraightEnter) > fragment.maxTitleLength ?
                            fcunn + fragment.replyPrefix + scunn + fragment.colon + "\n" +
                                    firstCommentContent : titleHasStraightEnter;

                    fragment.titleSpan = new SpannableString(title);
                    // The range ends use the truncated names, so they match the text. Example:
                    // with fcunn Ann (3), a two-character replyPrefix, scunn Bo (2) and a
                    // one-character colon, the sender range is 0 to 3 and the recipient range is 5
                    // to 8, which covers Bo and the colon.
                    fragment.titleSpan.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                            R.color.textColor_saveDetail_nickName)),
                            0, fcunn.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fragment.titleSpan.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                            R.color.textColor_saveDetail_nickName)),
                            fcunn.length() + fragment.replyPrefix.length(),
                            fcunn.length() + fragment.replyPrefix.length() + scunn.length() + fragment.colon.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // tv_firstComment is never shown or hidden itself; it follows linear_topicComment.
                viewHolder.setText(R.id.tv_firstComment, fragment.titleSpan, 0);

                // The second to fifth lines repeat the first line's build, each with a local span,
                // so a format change has to be made in each of the five copies.
                if (commentArray.size() >= 2) {
                    viewHolder.getView(R.id.tv_secondComment).setVisibility(View.VISIBLE);
                    SpannableString titleSpan2;
                    TopicComment secondComment = commentArray.get(1);

                    String secondCommentFromNickName = secondComment.getNickNameFrom();
                    String secondCommentContent = secondComment.getCommentText();

                    // The same rule as the first line applies: 0 marks a direct comment and
                    // anything else a reply.
                    if (secondComment.getUserIDTo() == 0) {
                        // 评论楼主
                        titleSpan2 = new SpannableString(secondCommentFromNickName + fragment.colon + secondCommentContent);
                        titleSpan2.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                R.color.textColor_saveDetail_nickName)),
                                0, secondCommentFromNickName.length() + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        // 回复某一个评论
                        String secondCommentUserNickName = secondComment.getNickNameTo();

                        // 限制评论人姓名的最大长度
                        String fcunn = StringUtil.truncate(secondCommentFromNickName,
                                fragment.maxSummaryLength, fragment.ellipsis);
                        String scunn = StringUtil.truncate(secondCommentUserNickName,
                                fragment.maxSummaryLength, fragment.ellipsis);

                        String titleHasStraightEnter = fcunn + fragment.replyPrefix + scunn +
                                fragment.colon + secondCommentContent;

                        // 如果长度超过最大长度，在冒号之后加入换行符
                        String title = StringUtil.byteLength(titleHasStraightEnter) > fragment.maxTitleLength ?
                                fcunn + fragment.replyPrefix + scunn + fragment.colon + "\n" +
                                        secondCommentContent : titleHasStraightEnter;


                        titleSpan2 = new SpannableString(title);
                        titleSpan2.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                R.color.textColor_saveDetail_nickName)),
                                0, fcunn.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleSpan2.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                R.color.textColor_saveDetail_nickName)),
                                fcunn.length() + fragment.replyPrefix.length(),
                                fcunn.length() + fragment.replyPrefix.length() + scunn.length() + fragment.colon.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.setText(R.id.tv_secondComment, titleSpan2, 0);


                    // The third line, like the lines after it, is set visible before being filled,
                    // since an earlier fill of this holder may have hidden it.
                    if (commentArray.size() >= 3) {
                        viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.VISIBLE);

                        SpannableString titleSpan3;
                        TopicComment thirdComment = commentArray.get(2);

                        String thirdCommentFromNickName = thirdComment.getNickNameFrom();
                        String thirdCommentContent = thirdComment.getCommentText();

                        // A direct comment colors the name plus one character, as on the first
                        // line.
                        if (thirdComment.getUserIDTo() == 0) {
                            titleSpan3 = new SpannableString(thirdCommentFromNickName + fragment.colon + thirdCommentContent);
                            titleSpan3.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                    R.color.textColor_saveDetail_nickName)),
                                    0, thirdCommentFromNickName.length() + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            // 回复某一个评论
                            String secondCommentUserNickName = thirdComment.getNickNameTo();

                            // 限制评论人姓名的最大长度
                            String fcunn = StringUtil.truncate(thirdCommentFromNickName,
                                    fragment.maxSummaryLength, fragment.ellipsis);
                            String scunn = StringUtil.truncate(secondCommentUserNickName,
                                    fragment.maxSummaryLength, fragment.ellipsis);

                            String titleHasStraightEnter = fcunn + fragment.replyPrefix + scunn +
                                    fragment.colon + thirdCommentContent;

                            // 如果长度超过最大长度，在冒号之后加入换行符
                            String title = StringUtil.byteLength(titleHasStraightEnter) > fragment.maxTitleLength ?
                                    fcunn + fragment.replyPrefix + scunn + fragment.colon + "\n" +
                                            thirdCommentContent : titleHasStraightEnter;


                            titleSpan3 = new SpannableString(title);
                            titleSpan3.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                    R.color.textColor_saveDetail_nickName)),
                                    0, fcunn.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleSpan3.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                    R.color.textColor_saveDetail_nickName)),
                                    fcunn.length() + fragment.replyPrefix.length(),
                                    fcunn.length() + fragment.replyPrefix.length() + scunn.length() + fragment.colon.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        viewHolder.setText(R.id.tv_thirdComment, titleSpan3, 0);

                        // This is reached only with four or more comments; otherwise the else
                        // below hides lines four and five together.
                        if (commentArray.size() >= 4) {
                            viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.VISIBLE);

                            SpannableString titleSpan4;
                            TopicComment fourthComment = commentArray.get(3);

                            String fourthCommentFromNickName = fourthComment.getNickNameFrom();
                            String fourthCommentContent = fourthComment.getCommentText();


                            // getUserIDTo decides between a direct comment and a reply, as above.
                            if (fourthComment.getUserIDTo() == 0) {
                                titleSpan4 = new SpannableString(fourthCommentFromNickName + fragment.colon + fourthCommentContent);
                                titleSpan4.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                        R.color.textColor_saveDetail_nickName)),
                                        0, fourthCommentFromNickName.length() + 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else {
                                // 回复某一个评论
                                String secondCommentUserNickName = fourthComment.getNickNameTo();

                                // 限制评论人姓名的最大长度
                                String fcunn = StringUtil.truncate(fourthCommentFromNickName,
                                        fragment.maxSummaryLength, fragment.ellipsis);

                                String scunn = StringUtil.truncate(secondCommentUserNickName,
                                        fragment.maxSummaryLength, fragment.ellipsis);

                                String titleHasStraightEnter = fcunn + fragment.replyPrefix + scunn +
                                        fragment.colon + fourthCommentContent;

                                // 如果长度超过最大长度，在冒号之后加入换行符
                                String title = StringUtil.byteLength(titleHasStraightEnter) > fragment.maxTitleLength ?
                                        fcunn + fragment.replyPrefix + scunn + fragment.colon + "\n" +
                                                fourthCommentContent : titleHasStraightEnter;

                                titleSpan4 = new SpannableString(title);
                                titleSpan4.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                        R.color.textColor_saveDetail_nickName)),
                                        0, fcunn.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The recipient range starts after replyPrefix and ends after the
                                // colon.
                                titleSpan4.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                        R.color.textColor_saveDetail_nickName)),
                                        fcunn.length() + fragment.replyPrefix.length(),
                                        fcunn.length() + fragment.replyPrefix.length() + scunn.length() + fragment.colon.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            viewHolder.setText(R.id.tv_fourthComment, titleSpan4, 0);

                            // The fifth line is the last one filled; a sixth or later comment has
                            // no view.
                            if (commentArray.size() >= 5) {
                                viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.VISIBLE);
                                SpannableString titleSpan5;
                                TopicComment fifthComment = commentArray.get(4);

                                String fifthCommentFromNickName = fifthComment.getNickNameFrom();
                                String fifthCommentContent = fifthComment.getCommentText();


                                if (fifthComment.getUserIDTo() == 0) {
                                    titleSpan5 = new SpannableString(fifthCommentFromNickName + fragment.colon + fifthCommentContent);
                                    titleSpan5.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                            R.color.textColor_saveDetail_nickName)),
                                            0, fifthCommentFromNickName.length() + 1,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                } else {
                                    // 回复某一个评论
                                    String secondCommentUserNickName = fifthComment.getNickNameTo();

                                    // 限制评论人姓名的最大长度
                                    String fcunn = StringUtil.truncate(fifthCommentFromNickName,
                                            fragment.maxSummaryLength, fragment.ellipsis);

                                    String scunn = StringUtil.truncate(secondCommentUserNickName,
                                            fragment.maxSummaryLength, fragment.ellipsis);

                                    String titleHasStraightEnter = fcunn + fragment.replyPrefix + scunn +
                                            fragment.colon + fifthCommentContent;

                                    // 如果长度超过最大长度，在冒号之后加入换行符
                                    String title = StringUtil.byteLength(titleHasStraightEnter) > fragment.maxTitleLength ?
                                            fcunn + fragment.replyPrefix + scunn + fragment.colon + "\n" +
                                                    fifthCommentContent : titleHasStraightEnter;

                                    titleSpan5 = new SpannableString(title);
                                    titleSpan5.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                            R.color.textColor_saveDetail_nickName)),
                                            0, fcunn.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // As on the other lines, the recipient range ends after the
                                    // colon, before any inserted newline.
                                    titleSpan5.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(
                                            R.color.textColor_saveDetail_nickName)),
                                            fcunn.length() + fragment.replyPrefix.length(),
                                            fcunn.length() + fragment.replyPrefix.length() + scunn.length() + fragment.colon.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                viewHolder.setText(R.id.tv_fifthComment, titleSpan5, 0);
                            } else {
                                // With exactly four comments, only the fifth line is hidden.
                                viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                            }
                        } else {
                            // With exactly three comments, lines four and five are hidden.
                            viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                            viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                        }
                    } else {
                        // With exactly two comments, lines three to five are hidden.
                        viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                        viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                    }
                } else {
                    // With a single comment, every line after the first is hidden.
                    viewHolder.getView(R.id.tv_secondComment).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_thirdComment).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_fourthComment).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_fifthComment).setVisibility(View.GONE);
                }

            }
        }
    }
}
