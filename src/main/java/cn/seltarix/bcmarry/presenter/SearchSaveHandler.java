/*
 * Handler for SearchSavePresenter, running on the thread that owns its looper. For what 0, it
 * parses the raw search response with Gson and forwards its fields to handleSearchResponse. For
 * what 2, it takes the bitmap map built by the image loaders, sets the bitmap on its view and
 * refreshes the adapter. The presenter is held weakly, so messages arriving after it is collected
 * are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class SearchSaveHandler extends Handler {
	private WeakReference<SearchSavePresenter> presenterRef;

	public SearchSaveHandler(SearchSavePresenter presenter) {
		// 使用弱引用
		presenterRef = new WeakReference<SearchSavePresenter>(presenter);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SearchSavePresenter presenter = presenterRef.get();
		if (presenter == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			String result = msg.getData().getString("result");
			if (!StringUtil.isEmpty(result)) {
				// Gson reports malformed JSON or missing fields with unchecked exceptions, which
				// are not caught here.
				JsonObject jsonObject = new JsonParser().parse(result)
						.getAsJsonObject();
				String action = jsonObject.get("action").getAsString();
				int errNo = jsonObject.get("errNO").getAsInt();
				String errMsg = jsonObject.get("errMsg").getAsString();
				if (action.equals("searchSaveData")) {
					// minID and searchText are read for every errNo. The type is read only for 0
					// or 1044, and data and timeStamp only for 0, so other codes pass searchType 0
					// and nulls.
					int minID = jsonObject.get("minID").getAsInt();
					JsonArray dataArray = null;
					int searchType = 0;
					String searchText = jsonObject.get("searchText").getAsString();
					String timeStamp = null;
					if (errNo == 0 || errNo == 1044) {
						searchType = jsonObject.get("type").getAsInt();
						if (errNo == 0) {
							dataArray = jsonObject.getAsJsonArray("data");
							timeStamp = jsonObject.get("timeStamp").getAsString();
						}
					}
					presenter.handleSearchResponse(errNo, errMsg, minID,
							searchType, searchText, dataArray, timeStamp);
				}
			}
			break;
		case 2:
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			Bitmap bitmap = (Bitmap) map.get("bitmap");
			ImageView imageView = (ImageView) map.get("imageView");
			// Portrait bitmaps get the highlight background, and the rest have it cleared. For
			// example, 300x400 is highlighted and 400x400 is not.
			if (bitmap.getHeight() > bitmap.getWidth()) {
				presenter.getActivity().setItemHighlight(imageView);
			} else {
				presenter.getActivity().clearBackground(imageView);
			}
			imageView.setImageBitmap(bitmap);
			// The whole adapter is refreshed after each image, so each row's bitmap arrival
			// redraws the list.
			presenter.refreshAdapter();
			break;
		}

	}
}
