/*
 * Manages the circle fragment's topic feed across three feeds, selected by feedType (0 all, 1 hot,
 * 2 followed). Requests go through TopicDataRequest. Raw responses return through onResult, are
 * posted to TopicResultHandler, and reach onTopicsLoaded. That method merges each page into the
 * per-feed cache: the activity's lists for feeds 0 and 1, and followTopics for feed 2. When the
 * response's origin matches the feed on screen, it also merges the page into the fragment's
 * displayed list. Switching feeds refills the display from the cache or fetches a first page, and
 * loadNextPage continues from the last cached topic.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.TopicDataRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.ui.save.CircleFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicListPresenter implements ResultCallback {

	/**
	 * Id of the login user that the follow cache belongs to; it is 0 when nobody is logged in.
	 */
	private int userId;
	private boolean loaded;
	MainActivity activity;
	TopicResultHandler uiHandler;
	ImageLoader topicFetcher;
	/**
	 * True while a next-page request is outstanding; it is cleared when that response is handled.
	 */
	private boolean refreshing;
	private int loadCount = 10;
	private int feedType; // 0:全部 1:热门 2:关注
	private int pageSize = 10;
	private List<Topic> followTopics = new ArrayList<Topic>();
	private TopicDataRequest topicService;
	CircleFragment view;

	public TopicListPresenter(CircleFragment circleFragment, MainActivity mainActivity) {
		this.view = circleFragment;
		this.activity = mainActivity;
		initServices();
	}

	/**
	 * Crops the centre square of the bitmap. For example, 400x300 gives side 300 and retX
	 * (400-300)/2 = 50. A square input is returned unchanged, and null returns null.
	 */
	Bitmap cropToSquare(Bitmap bitmap) {
		int width = 0;
		int height = 0;
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int retX = 0;
		int retY = 0;
		if (w != h) {
			if (w > h) {
				height = width = h;// 宽高取为一样大的值
				retX = (w - h) / 2;// 从图中截取正方形的部分
			} else {
				width = height = w;
				retY = (h - w) / 2;
			}
			bitmap = Bitmap.createBitmap(bitmap, retX, retY, width, height);
		}
		return bitmap;
	}

	/**
	 * A last_id of -1 marks a first-page load (refresh). origin names the feed the page was
	 * requested for, which may differ from feedType if the user switched feeds in the meantime.
	 */
	final void onTopicsLoaded(int error_code, String errMsg, int last_id,
			JsonArray topics, String role, int tag_user_id, int origin) {
		boolean refresh = false;
		if (last_id == -1)
			refresh = true;
		
		if (error_code == 0) {
			view.setRefreshEnabled(true);
			Gson gson = new GsonBuilder().create();
			if (topics != null) {
				if (topics.size() > 0) {
					if (refresh) {
						// Turning off the activity flag stops loadCachedTopics from fetching again
						// once fresh data has arrived.
						activity.setEnabled(false);
						if (this.feedType == origin) {
							this.view.saveStateToBundle().getItems().clear();
							this.view.saveStateToBundle().notifyDataSetChanged();
						}
						if (origin == 0)
							this.activity.getTopics().clear();
						else if (origin == 1)
							this.activity.getHotTopics().clear();
						else if (origin == 2) {
							// A follow page for a user who is no longer the current login leaves
							// followTopics untouched.
							if (this.userId == tag_user_id) {
								this.followTopics.clear();
							}
						}
					}
					int j = topics.size();
					for (int k = 0; k < j; k++) {
						Topic topic = (Topic) gson.fromJson(topics.get(k), Topic.class);// 把json字符串转化成一个topic对象
						int topicId = topic.getTopicID();// 得到这个对象的id
						if (refresh) {// 如果是下拉刷新
							switch (origin) {// 把这个对象放入origin对应的totalList中
							case 0:
								activity.getTopics().add(topic);// 放入总list中
								break;
							case 1:
								activity.getHotTopics().add(topic);
								break;
							case 2:
								if (this.userId == tag_user_id) {
									this.followTopics.add(topic);
								}
								break;
							}
							// 把这个对象加入现在正在显示的list,然后通知adapter更新
							if (origin == this.feedType) {
								this.view.saveStateToBundle().addItem(topic);
								this.view.saveStateToBundle().notifyDataSetChanged();
							}
						} else {
							// Only the feed on screen changes the displayed list. In the other
							// feeds, a topic whose id is at least last_id overlaps rows already
							// shown and replaces every row with that id, while a smaller id is
							// older and is appended. For example, with last_id 50, topic 50
							// replaces its row and topic 48 is appended.
							if (this.feedType == origin) {
								// Hot topics are not ordered by id, so they are matched by id
								// anywhere in the list: the first match is replaced in place, or
								// the topic is appended if there is no match.
								if (this.feedType == 1) {// 如果是热门
									boolean isNew = true;
									for (int m = 0; m < this.view
											.saveStateToBundle().getItems().size(); m++) {
										if (((Topic) (this.view
												.saveStateToBundle().getItems().get(m)))
												.getTopicID() == topicId) {
											this.view.saveStateToBundle().updateItem(m, topic);
											isNew = false;
											break;
										}
									}
									if (isNew)// 没找到id相同的话,直接添加
										this.view.saveStateToBundle().addItem(topic);

								} else if (topicId >= last_id) {// 先遍历找到一样id就替换掉，
																// 如果没找到就放在那儿
									for (int m = 0; m < this.view
											.saveStateToBundle().getItems().size(); m++) {
										if (((Topic) (this.view
												.saveStateToBundle().getItems().get(m)))
												.getTopicID() == topicId) {
											this.view.saveStateToBundle().updateItem(m, topic);
										}
									}
								} else if (topicId < last_id) {
									this.view.saveStateToBundle().addItem(topic);
									// 新加载的postId比最后一个item对应的id还小，新item直接添加
								}
								refreshAdapter();
							}
							// 同步更新origin对应的缓存list
							List<Topic> templ = null;
							// The cache for the response's origin is updated by the same rules
							// whether or not that feed is on screen.
							if (origin == 0)
								templ = this.activity.getTopics();
							else if (origin == 1)
								templ = this.activity.getHotTopics();
							else if (origin == 2)
								templ = this.followTopics;
							if (templ != null) {
								boolean isNew = true;
								if (origin == 1) {
									for (int m = 0; m < templ.size(); m++) {
										if (templ.get(m).getTopicID() == topicId
												&& templ.size() > m) {
											templ.remove(m);
											templ.add(m, topic);
											isNew = false;
											break;
										}
									}
									if (isNew)
										templ.add(topic);
								} else {
									if (topicId >= last_id) {
										for (int m = 0; m < templ.size(); m++) {
											if (templ.get(m).getTopicID() == topicId
													&& templ.size() > m) {
												templ.remove(m);
												templ.add(m, topic);
											}
										}
									} else if (topicId < last_id) {
										LogUtils.logDebug("topicId="
												+ topicId);
										templ.add(topic);
									}
								}

							}

						}
					}
				}
			}
			// A refresh ends the pull-to-refresh state; a next page instead saves the fragment
			// state and clears refreshing.
			if (refresh) {
				this.view.onLoadFinished(true);
			}else{
				view.buildSavedState();
				refreshing=false;
			}
		} else {
			// Code 1044 is treated as an empty result. On a refresh, the feed's cache is cleared,
			// and so is the display if that feed is shown. On a later page, only a no-more-data
			// notice appears. In both cases refresh is disabled.
			if (error_code == 1044) {
				if (last_id == -1) {
					if (origin == this.feedType) {
						this.view.saveStateToBundle().getItems().clear();
						this.view.saveStateToBundle().notifyDataSetChanged();
						this.view.onLoadFinished(true);
					}
					refreshing=false;
					view.buildSavedState();
					this.view.setRefreshEnabled(false);
					if (origin == 0)
						this.activity.getTopics().clear();
					else if (origin == 1)
						this.activity.getHotTopics().clear();
					else if (origin == 2)
						this.followTopics.clear();
				} else {
					this.view.showNoMoreData();
					refreshing=false;
					view.buildSavedState();
					this.view.setRefreshEnabled(false);
				}
			} else {
				// A code of -1 means the request itself failed; any other code is shown with its
				// number.
				if (error_code == -1)
					this.view.showNetworkError();
				else
					ToastUtils.showToast(
							this.view.getString(R.string.requestErrorMaohao) + error_code,
							Toast.LENGTH_SHORT);
				if (last_id == -1)
					this.view.onLoadFinished(false);
				// Only a pending next-page load needs its flag and saved state reset.
				if (this.refreshing) {
					this.refreshing = false;
					this.view.buildSavedState();
				}
			}
		}
	}

	private void initServices() {
		this.topicService = new TopicDataRequest(this);
		this.uiHandler = new TopicResultHandler(this);
		this.topicFetcher = new ImageLoader(this);
		// With nobody logged in, userId stays 0.
		User user = MyApp.getInstance().getLoginUser();
		if (user != null)
			this.userId = user.getUserID();
	}

	private void refreshAdapter() {
		view.saveStateToBundle().notifyDataSetChanged();
	}

	/**
	 * Detects a login change: a different user id empties the follow cache and, if the follow feed
	 * is on screen, the displayed list as well.
	 */
	public void checkUserChanged() {
		int userId = 0;
		User local_user = MyApp.getInstance().getLoginUser();
		if (local_user != null)
			userId = local_user.getUserID();
		if (userId != this.userId) {
			this.followTopics.clear();
			if ((this.feedType == 2)
					&& (this.view != null)
					&& (this.view.saveStateToBundle() != null)) {
				this.view.saveStateToBundle().getItems().clear();
				this.view.saveStateToBundle().notifyDataSetChanged();
			}
		}
		this.userId = userId;
		
		
	}

	/**
	 * 
	 * @param id
	 *            用户id
	 */
	public void loadTopics(int id) {
		// Fetches a first page (cursor -1) of pageSize topics for the current feed.
		if (NetworkUtil.isNetworkAvailable(activity))// 判断当前网络是否连接
			topicService.fetchTopicData(-1, pageSize, -1, -1, id, feedType);// 默认加载10条数据
		else
			ToastUtils.showToast(activity.getString(R.string.netWorkErr), Toast.LENGTH_SHORT);// 网络未连接时提示
	}

	/**
	 * 
	 * @param i
	 *            标志哪种数据
	 * @param url
	 *            图片链接
	 * @param imageView
	 *            imageView控件
	 */
	public void loadTopicImage(int i, String url, ImageView imageView) {
		// 开始读取图片，无论file中是否有新的文件写入，都读取
		new TopicImageTask(this, url, i).start();
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	// 这个是网络请求的回调
	@Override
	public void onResult(String result) {
		// Hands the raw response to uiHandler as what 0, so onTopicsLoaded runs on the handler's
		// thread.
		Message message = new Message();
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		message.setData(bundle);
		this.uiHandler.sendMessage(message);
	}

	/**
	 * Succeeds only once per presenter. An empty activity cache triggers a first-page fetch and
	 * leaves loaded false, so a later call tries again. Otherwise the cache is shown, and it is
	 * also refreshed if the activity flag is still enabled.
	 */
	public void loadCachedTopics() {
		if (!this.loaded) {
			if (this.activity != null) {
				List<Topic> topicList = this.activity.getTopics();
				if ((topicList == null) || (topicList.size() == 0)) {
					loadTopics(-1);
				} else if (topicList.size() > 0) {
					this.loaded = true;
					Iterator iterator = topicList.iterator();
					while (iterator.hasNext()) {
						Topic topic = (Topic) iterator.next();
						this.view.saveStateToBundle().addItem(topic);
					}
					this.view.saveStateToBundle().notifyDataSetChanged();
					if (this.activity.isEnabled())
						loadTopics(-1);
				}
			}
		}
	}

	/**
	 * The cursor is the id of the last cached topic, or -1 when the cache is empty, plus the last
	 * read count for the hot feed. For example, a feed 0 cache ending at topic 120 calls
	 * fetchTopicData(120, 10, -1, -1, -1, 0). The follow feed requires a login and passes the user
	 * id.
	 */
	public void loadNextPage() {
		this.refreshing = true;
		List<Topic> topicList = null;
		int i = -1;
		if (this.feedType == 0) {
			topicList = this.activity.getTopics();
			i = -1;
		} else if (this.feedType == 1) {
			topicList = this.activity.getHotTopics();
			i = -1;
		} else if (this.feedType == 2) {
			User user = MyApp.getInstance().getLoginUser();
			if (user == null) {
				this.view.showLoginFirst();
				return;
			}
			i = user.getUserID();
			topicList = this.followTopics;
		}
		if (topicList != null) {
			int j = -1;
			int m = -1;
			if (topicList.size() > 0)
				j = ((Topic) topicList.get(topicList.size() - 1)).getTopicID();
			if (this.feedType == 1 && topicList.size() > 0)
				m = ((Topic) topicList.get(topicList.size() - 1)).getReadCount();
			this.topicService.fetchTopicData(j, this.loadCount, m, -1, i, this.feedType);
		}
	}

	public int getFeedType() {
		return feedType;
	}

	public CircleFragment getView() {
		return view;
	}

	/**
	 * Each show method switches feedType, then either fetches the first page when the cache is
	 * empty or copies the cache into the display.
	 */
	public void showAllTopics() {
		this.view.setRefreshEnabled(true);
		this.feedType = 0;
		if (this.activity.getTopics().size() == 0)
			this.topicService.fetchTopicData(-1, this.pageSize, -1, -1, -1, 0);
		else {
			this.view.saveStateToBundle().getItems().clear();
			Iterator iterator = this.activity.getTopics().iterator();
			while (iterator.hasNext()) {
				Topic topic = (Topic) iterator.next();
				this.view.saveStateToBundle().addItem(topic);
			}
			refreshAdapter();
		}
	}

	public void showHotTopics() {
		this.view.setRefreshEnabled(true);
		this.feedType = 1;
		if (this.activity.getHotTopics().size() == 0)
			this.topicService.fetchTopicData(-1, this.pageSize, -1, -1, -1, 1);
		else {
			this.view.saveStateToBundle().getItems().clear();
			Iterator iterator = this.activity.getHotTopics().iterator();
			while (iterator.hasNext()) {
				Topic topic = (Topic) iterator.next();
				this.view.saveStateToBundle().addItem(topic);
			}
			refreshAdapter();
		}
	}

	public void showFollowingTopics() {
		this.view.setRefreshEnabled(true);
		this.feedType = 2;
		User user = MyApp.getInstance().getLoginUser();
		// Without a login, the follow feed is shown empty and nothing is fetched.
		if (user == null) {
			this.view.saveStateToBundle().getItems().clear();
			refreshAdapter();
		} else if (this.followTopics.size() == 0) {
			this.topicService.fetchTopicData(-1, this.pageSize, -1, -1, user.getUserID(), 2);
		} else {
			this.view.saveStateToBundle().getItems().clear();
			Iterator iterator = this.followTopics.iterator();
			while (iterator.hasNext()) {
				Topic topic = (Topic) iterator.next();
				this.view.saveStateToBundle().addItem(topic);
			}
			refreshAdapter();
		}
	}

}
