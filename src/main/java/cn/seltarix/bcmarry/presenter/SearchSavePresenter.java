/*
 * Runs the search screen. It sends paged search requests through SearchSaveDataRequest and
 * receives raw results in onResult. It posts those results to SearchSaveHandler, which calls back
 * into handleSearchResponse to merge parsed Save items into the activity's adapter. loadImage
 * starts one ImageLoadThread3 per image; the static loading maps are shared with that thread and
 * ImageDownloadCallback under the class lock. A minID of -1 asks for a fresh first page; otherwise
 * it is the id of the list's last item.
 */
package cn.seltarix.bcmarry.presenter;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SearchSaveDataRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SearchSaveActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

public class SearchSavePresenter implements ResultCallback {

	SearchSaveActivity activity;
	private SearchSaveDataRequest searchApi;

	ImageLoader imageDownloader;
	SearchSaveHandler handler;

	// groupPhotoLoading 和videoPhotoLoading用于记录结婚证或者视频位图正在加载的情况，防止一个位图的重复加载。
	// key为结婚证或视频位图的id
	static SparseArray groupPhotoLoading = new SparseArray();
	/**
	 * Static, so the marks are shared by every presenter instance and outlive any one of them.
	 */
	static SparseArray videoPhotoLoading = new SparseArray();

	/**
	 * Pixel sizes read from resources in initialize and used as the decode and download target
	 * sizes.
	 */
	float groupPhotoWidth, groupPhotoHeight;
	float videoImageWidth, videoImageHeight;

	/**
	 * A response with fewer than 8 items turns off load-more.
	 */
	private final int pageSize = 8;
	/**
	 * Set to 1 here and in initialize, and never changed in this class. Responses with any other
	 * type are treated as stale.
	 */
	private int searchType = 1;
	private String searchText = "";

	public SearchSavePresenter(SearchSaveActivity activity) {
		this.activity = activity;
		initialize();
	}

	/**
	 * minID -1 means the response answers a refresh. A successful response is applied only if its
	 * type and text match the current search, so results for text the user has since replaced are
	 * dropped.
	 */
	final void handleSearchResponse(int errNo, String errMsg, int minID,
			int searchType, String searchText, JsonArray dataArray,
			String timeStamp) {
		boolean isRefresh = false;
		if (minID == -1) {
			isRefresh = true;
		}
		if (errNo == 0 && (searchType == this.searchType)
				&& searchText.equals(this.searchText)) {
			Gson gson = new GsonBuilder().create();
			if (dataArray != null && dataArray.size() > 0) {
				// A refresh clears the old list only when the response has items; an empty
				// successful refresh leaves it as is.
				if (isRefresh) {
					activity.getAdapter().getItems().clear();
				}
				for (int i = 0; i < dataArray.size(); i++) {
					JsonElement jsonObj = dataArray.get(i);
					Save save = gson.fromJson(jsonObj, Save.class);
					int saveID = save.getId();
					int isUserNameVisible = save.getIsUserNameVisible();
					int isFullNameVisible = save.getIsFullNameVisible();
					int isGroupPhotoVisible = save.getIsGroupPhotoVisible();
					int isFingerPhotoVisible = save.getIsFingerPhotoVisible();
					int isOathVisible = save.getIsOathVisible();
					int isAudioVisible = save.getIsAudioVisible();
					int isVideoVisible = save.getIsVideoVisible();
					if (isRefresh) {
						// A Save is shown only if at least one visibility flag is 1.
						if (isUserNameVisible == 1 || isFullNameVisible == 1
								|| isGroupPhotoVisible == 1
								|| isFingerPhotoVisible == 1
								|| isOathVisible == 1 || isAudioVisible == 1
								|| isVideoVisible == 1) {
							activity.getAdapter().addItem(save);
						}
					} else {
						// For load-more, ids at or above minID may already be shown, so matching
						// rows are updated, or removed if every flag is hidden. Ids below minID
						// are appended. For example, if the list ends at id 40, item 40 updates
						// its row and item 37 is appended.
						if (saveID >= minID) {
							for (int j = 0; j < activity.getAdapter().getItems().size(); j++) {
								if (((Save) activity.getAdapter().getItems().get(j)).getId() == saveID) {
									if (isUserNameVisible == 1
											|| isFullNameVisible == 1
											|| isGroupPhotoVisible == 1
											|| isFingerPhotoVisible == 1
											|| isOathVisible == 1
											|| isAudioVisible == 1
											|| isVideoVisible == 1) {
										activity.getAdapter().updateItem(j, save);
									} else {
										activity.getAdapter().removeItem(j);
									}
								}
							}
						} else if (saveID < minID) {
							if (isUserNameVisible == 1 || isFullNameVisible == 1
									|| isGroupPhotoVisible == 1
									|| isFingerPhotoVisible == 1
									|| isOathVisible == 1 || isAudioVisible == 1
									|| isVideoVisible == 1) {
								activity.getAdapter().addItem(save);
							}
						}
					}
				}
				refreshAdapter();
				if (!isRefresh) {
					activity.onRefreshComplete();
				}
				// A full page of 8 keeps load-more on, and 5 items turn it off.
				activity.setLoadMoreEnabled(dataArray.size() >= pageSize);
			} else {
				activity.onRefreshComplete();
				activity.setLoadMoreEnabled(false);
			}
		} else if (errNo != 0) {
			// For load-more this only reports that there is no more data. For a refresh the list
			// is cleared, but only if the response matches the current search.
			if (errNo == 1044) {// 没有更多的结婚证可查看
				if (!isRefresh) {
					activity.showNoMoreData();
				} else if (searchType == this.searchType
						&& searchText.equals(this.searchText)) {// 如果搜索到0条数据，清空显示
					activity.getAdapter().getItems().clear();
					activity.getAdapter().notifyDataSetChanged();
				}
				activity.onRefreshComplete();
				activity.setLoadMoreEnabled(false);
			} else {
				// -1 is shown as a network error, and other codes as a toast with the number. A
				// failed load-more does not call onRefreshComplete here.
				if (errNo == -1) {
					activity.showNetworkError();
				} else {
					ToastUtils
							.showToast(activity.getString(R.string.requestErrorMaohao)
									+ errNo, Toast.LENGTH_SHORT);
				}
				if (isRefresh) {
					activity.onRefreshComplete();
				}
			}
		}
	}

	private void initialize() {
		searchApi = new SearchSaveDataRequest(this, activity);
		imageDownloader = new ImageLoader(this);
		// The handler must exist before any request can answer, since onResult posts to it.
		handler = new SearchSaveHandler(this);
		searchType = 1;
		Resources res = activity.getResources();
		groupPhotoWidth = res
				.getDimension(R.dimen.groupPhotoImageView_width);
		groupPhotoHeight = res
				.getDimension(R.dimen.groupPhotoImageView_height);
		videoImageWidth = res
				.getDimension(R.dimen.videoImageView_width);
		videoImageHeight = res
				.getDimension(R.dimen.videoImageView_height);
	}

	final void refreshAdapter() {
		activity.getAdapter().notifyDataSetChanged();
	}

	final SearchSaveActivity getActivity() {
		return activity;
	}

	@TargetApi(12)
	public void loadImage(int imageType, int resId, int position,
			String imageUrl, String filePath, ImageView imageView) {
		// Each call starts a new thread; duplicate downloads are prevented only by the loading
		// maps.
		new ImageLoadThread3(this, imageType, resId, position, imageUrl,
				filePath, imageView).start();
	}

	@Override
	public void onResult(String result) {
		// The result is posted to the handler, so parsing and list changes run on the handler's
		// looper thread instead of the caller's.
		LogUtils.logDebug(result);
		Message msg = new Message();
		msg.what = 0;
		Bundle b = new Bundle();
		b.putString("result", result);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void searchFromStart(String searchText) {
		this.searchText = searchText;
		// Always sends type 1 and minID -1, so the response is handled as a refresh. The text is
		// stored first so the response can be matched against it.
		searchApi.searchSaveData(-1, pageSize, 1, searchText);
	}

	public void loadMoreSaves(String searchText) {
		// The last item's id becomes minID. An empty list gives -1, which makes the response act
		// as a refresh.
		List<Save> datas = activity.getAdapter().getItems();
		int minId = -1;
		if (datas != null && datas.size() > 0) {
			minId = datas.get(datas.size() - 1).getId();
		}
		this.searchText = searchText;
		searchApi.searchSaveData(minId, pageSize, searchType, searchText);
	}

}
