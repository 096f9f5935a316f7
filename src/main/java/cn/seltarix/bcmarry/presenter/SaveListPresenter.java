/*
 * Drives the home save list in HomeFragment: it requests pages of saves, merges each reply into
 * the adapter, the activity's cached save list and the local database, and starts image loads for
 * list rows. Requests go through SaveDataRequest, and onResult posts the JSON to SaveListHandler,
 * which parses it and calls handleSaveList. A minID of -1 marks a refresh that replaces the list,
 * and any other value marks a load-more page. loadingMore keeps page requests from overlapping,
 * and the static loading maps, used under the class lock by PhotoLoadThread and DownloadCallback,
 * allow only one download per save image at a time.
 */
package cn.seltarix.bcmarry.presenter;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SaveDataRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.ui.save.HomeFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.List;

public class SaveListPresenter implements ResultCallback{

    /**
     * 异步图片加载Loading缓存
     * key:saveID
     * value:11:正等待
     */
    static SparseArray topicPhotoLoading = new SparseArray();
    /**
     * Same role as topicPhotoLoading, for video frames (imageType 1), also keyed by save index.
     */
    static SparseArray videoBitmapLoading = new SparseArray();
    /**
     * The fragment whose adapter, caches and toasts this presenter drives; the image threads also
     * reach its caches through this field.
     */
    HomeFragment host;
    /**
     * Saves per request, passed in the second argument that requestSaves names timeOut.
     */
    private final int pageSize = 12;

    /**
     * 调用Presenter的类
     */
    cn.seltarix.bcmarry.view.activity.MainActivity activity;
    /**
     * 是否在加载更多
     */
    private boolean loadingMore;
    private SaveDataRequest saveRequester;
    private MarryDbHelper saveDao;

    ImageLoader imageRequester;
    /**
     * Receives both JSON replies (what 0) and loaded images (what 2) from the image threads.
     */
    SaveListHandler resultHandler;
    /**
     * 记录“已加载”状态
     */
    private boolean listLoaded;
    /**
     * Target decode sizes in pixels from dimension resources; PhotoLoadThread truncates them to
     * int.
     */
    float groupPhotoWidth;
    float groupPhotoHeight;
    float videoWidth;
    float videoHeight;

    public SaveListPresenter(HomeFragment host, MainActivity activity) {
        this.host = host;
        this.activity = activity;
        saveDao = new MarryDbHelper(host.getActivity());
        saveRequester = new SaveDataRequest(this, host.getActivity());
        imageRequester = new ImageLoader(this);
        resultHandler = new SaveListHandler(this);

        // 初始化图片尺寸。
        groupPhotoWidth = host.getActivity().getResources().getDimension(R.dimen.groupPhotoImageView_width);
        groupPhotoHeight = host.getActivity().getResources().getDimension(R.dimen.groupPhotoImageView_height);
        videoWidth = host.getActivity().getResources().getDimension(R.dimen.videoImageView_width);
        videoHeight = host.getActivity().getResources().getDimension(R.dimen.videoImageView_height);
    }

    /**
     * 处理请求存档返回的数据。
     *
     * @param errNo     错误号，0代表成功。
     * @param errMsg    错误信息。
     * @param minID     请求存档数据中的指定ID。
     * @param saves     请求得到的存档数据。
     * @param timeStamp 存档数据对应的时间戳。
     */
    final void handleSaveList(int errNo, String errMsg, int minID, JsonArray saves, String timeStamp) {

        // 是否是刷新
        boolean isRefresh = minID == -1;
        // A refresh reply also clears loadingMore, so a page request still in flight does not
        // block loadMore after the list has been replaced.
        if (isRefresh) {
            loadingMore = false;
        }

        if (errNo == 0) {
            Gson gson = new GsonBuilder().create();
            // A missing or empty data array leaves the list untouched and only ends the refresh or
            // the page load.
            if (saves != null && saves.size() > 0) {

                MarryDbHelper saveDetailDao = new MarryDbHelper(host.getActivity());
                if (isRefresh) {

                    // onResume requests again only while activity.isEnabled() is true; this call
                    // is made on each refresh that returns saves.
                    activity.setEnabled(false);

                    // 清空缓存中的存档集合。
                    activity.getSaves().clear();
                    // 清空适配器中的存档集合。
                    host.getAdapter().getItems().clear();
                    // 通知适配器数据集改变。
                    refreshAdapter();

                }

                Save save;
                int saveID;

                for (int i = 0; i < saves.size(); i++) {

                    // 根据一个存档的JSON表示生成一个存档实体。
                    save = gson.fromJson(saves.get(i), Save.class);

                    // The id is taken from the parsed save before the upsert and is used below to
                    // match existing rows.
                    saveID = save.getId();

                    // 更新或添加到数据库，并从数据库获取完整的实体数据。
                    save = saveDetailDao.upsertSave(save);

                    int isUserNameVisible = save.getIsUserNameVisible();
                    int isFullNameVisible = save.getIsFullNameVisible();
                    int isGroupPhotoVisible = save.getIsGroupPhotoVisible();
                    int isFingerPhotoVisible = save.getIsFingerPhotoVisible();
                    int isOathVisible = save.getIsOathVisible();
                    int isAudioVisible = save.getIsAudioVisible();
                    int isVideoVisible = save.getIsVideoVisible();

                    if (isRefresh) {
                        // A save is listed only if at least one of its seven visibility flags is
                        // 1; one with only isAudioVisible set is shown, one with all flags 0 is
                        // skipped.
                        if (isUserNameVisible == 1 || isFullNameVisible == 1
                                || isGroupPhotoVisible == 1
                                || isFingerPhotoVisible == 1 || isOathVisible == 1
                                || isAudioVisible == 1 || isVideoVisible == 1) {

                            // 添加到适配器的存档集合。
                            host.getAdapter().addItem(save);
                            // 添加到缓存存档集合。
                            activity.getSaves().add(save);
                        }
                    } else {

                        // loadMore sends the last row's id as minID, say 40: a returned save 40 is
                        // matched by id and replaced, or removed if nothing is visible, while 39
                        // is appended as a new row.
                        if (saveID >= minID) {

                            for (int j = 0; j < host.getAdapter().getItems().size(); j++) {
                                if (host.getAdapter().getItems().get(j).getId() == saveID) {

                                    if (isUserNameVisible == 1 || isFullNameVisible == 1
                                            || isGroupPhotoVisible == 1
                                            || isFingerPhotoVisible == 1
                                            || isOathVisible == 1
                                            || isAudioVisible == 1
                                            || isVideoVisible == 1) {

                                        // 替换为最新从Web服务器获取到的存档。
                                        host.getAdapter().updateItem(j, save);
                                        // The same index j is used for the adapter and the
                                        // activity's list, which relies on the two lists holding
                                        // the same saves in the same order.
                                        activity.getSaves().remove(j);
                                        activity.getSaves().add(j, save);

                                    } else {

                                        host.getAdapter().removeItem(j);
                                        activity.getSaves().remove(j);

                                    }
                                }

                                refreshAdapter();
                            }
                        } else if (saveID < minID) {

                            if (isUserNameVisible == 1 || isFullNameVisible == 1
                                    || isGroupPhotoVisible == 1
                                    || isFingerPhotoVisible == 1 || isOathVisible == 1
                                    || isAudioVisible == 1 || isVideoVisible == 1) {

                                host.getAdapter().addItem(save);
                                activity.getSaves().add(save);
                            }
                        }
                    }
                }

                refreshAdapter();

                // A refresh ends pull-to-refresh as successful; a page load clears loadingMore so
                // the next loadMore can run.
                if (isRefresh) {

                    host.finishRefresh(true);
                } else {

                    // 重置正在加载更多标志。
                    loadingMore = false;
                }

                // 记录上次获取存档的时间戳。
                saveDetailDao.setLastGetSaveTime(timeStamp);

            } else {

                if (isRefresh) {

                    // 完成刷新。
                    host.finishRefresh(true);

                } else {

                    // 重置正在加载更多标志。
                    loadingMore = false;
                }
            }

        } else if (errNo == 1044) {

            // Code 1044 on a page load rebuilds the fragment's saved state; on a refresh it
            // empties the list, the activity's cache and the database saves, yet still ends the
            // refresh as successful.
            if (!isRefresh) {

                host.buildSavedState();

                // 重置正在加载更多标志。
                loadingMore = false;
            } else {

                // 清空缓存中的存档集合。
                activity.getSaves().clear();
                // 清空适配器中的存档集合。
                host.getAdapter().getItems().clear();
                // 通知适配器数据集改变。
                host.getAdapter().notifyDataSetChanged();

                host.finishRefresh(true);

                // 清空数据库中存档。
                MarryDbHelper saveDetailDao = new MarryDbHelper(activity);
                saveDetailDao.clearSaves();
            }

        } else {

            // -1 gets the network error toast; other codes show the request error text followed by
            // the number, and a refresh is then ended as failed.
            if (errNo == -1) {

                host.showNetErrorToast();

            } else {

                ToastUtils.showToast(host.getString(R.string.requestErrorMaohao) + errNo, Toast.LENGTH_SHORT);
            }

            if (isRefresh) {

                // 完成刷新。
                host.finishRefresh(false);

            } else {

                // 重置正在加载更多标志。
                loadingMore = false;
            }
        }
    }

    /**
     * Every list change in this presenter and in SaveListHandler goes through this full
     * notifyDataSetChanged.
     */
    final void refreshAdapter() {

        host.getAdapter().notifyDataSetChanged();
    }

    public void reloadPage() {

        // The database count from getAllMarryedCount is shown as the host's message count.
        int count = saveDao.getAllMarryedCount();
        host.setMessageCount(count);
    }

    public void onSexChecked(int sex) {

        // 获取登录用户信息实体。
        User user = MyApp.getInstance().getLoginUser();
        // Without a login, the host applies its restored state instead of checking the sex.
        if (user == null) {

            host.applyRestoredState();

        } else {

            // 获取用户性别。
            int userSex = user.getSex();

            LogUtils.logDebug("sex ===" +userSex);

            // Only the user's own sex opens the list; any other choice shows a toast.
            if (userSex != sex) {

                host.showSexNotRightToast();
            } else {

                host.openSaveList(sex);
            }
        }
    }

    public void requestSaves(int minId, int timeOut) {

        saveRequester.fetchSaveData(minId, timeOut);
    }


    /**
     * 图片异步加载逻辑。
     * <p/>
     * 1.从本地文件读取图片，读取成功则在UI界面绘制。
     * <p/>
     * 2.否则从Web服务器下载，储存到本地，并在用户界面绘制。
     *
     * @param imageType      图片类型。
     * @param sid            该图片对应的存档id。
     * @param info           该存档在列表中的位置。
     * @param url            该图片对应的url。
     * @param localImageName 本地图片的路径。
     * @param imageView      该图片被绘制的容器view。
     */
    @TargetApi(12)
    public void loadPhotoAsync(int imageType, final int sid, int info, String url, String localImageName, final ImageView imageView) {

        // Each call starts a new thread with no pool or limit; duplicate downloads are prevented
        // by the loading maps in PhotoLoadThread, not here.
        new PhotoLoadThread(this, imageType, sid, info, url, localImageName, imageView).start();
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {

        LogUtils.logDebug(data);

        // 交由Handler处理，Handler处理方法是在UI线程处理的。
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        // 将JSON字符串存入Bundle中，通过Message传递给Handler对其进行处理。
        bundle.putString("result", data);
        message.setData(bundle);

        // 将该Message传递给Handler处理。
        resultHandler.sendMessage(message);
    }

    public void setListLoaded(boolean loaded) {

        this.listLoaded = loaded;
    }


    public void onResume() {

        // The activity's cached saves are copied into the adapter until listLoaded is set; an
        // empty cache leaves it false, so the next resume copies again.
        if ((!listLoaded) && activity != null) {

            List<Save> savesList= activity.getSaves();

            if (savesList.size() > 0) {

                listLoaded = true;
            }

            // 将缓存中的存档集合加载到显示存档的列表上。
            for (Save save : savesList) {

                host.getAdapter().addItem(save);
            }

            // 通知数据集改变。
            host.getAdapter().notifyDataSetChanged();
        }

        // 需要时重新请求存档数据。
        if (activity != null && activity.isEnabled()) {

            // Sends a refresh request (minID -1) on each resume while the activity flag is on;
            // handleSaveList turns the flag off after a refresh that returns saves.
            checkNetworkAndRequest();
        }
    }

    public void checkLogin() {

        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {

            host.restoreFromBundle();
        } else {

            host.applyRestoredState();
        }
    }

    public void checkNetworkAndRequest() {

        // Without a network only a toast is shown; no request is sent and no refresh is ended
        // here.
        if (NetworkUtil.isNetworkAvailable(activity)) {

            saveRequester.fetchSaveData(-1, pageSize);
        } else {

            ToastUtils.showToast(activity.getString(R.string.netWorkErr), Toast.LENGTH_SHORT);
        }
    }

    public void  loadMore() {

        // loadingMore keeps page requests from overlapping. handleSaveList clears it in every
        // branch that handles a non-refresh reply, and on any refresh reply.
        if (!loadingMore) {

            loadingMore = true;

            int minID = -1;

            List<Save> saves = host.getAdapter().getItems();
            if (saves != null && saves.size() > 0) {

                // minID is the id of the last listed save; with an empty list it stays -1, which
                // handleSaveList then treats as a refresh.
                minID = saves.get(saves.size() - 1).getId();
            }

            requestSaves(minID, pageSize);

        } else {

            // A call made while a page is still loading only shows a toast.
            ToastUtils.showToast(host.getString(R.string.loadingMore), Toast.LENGTH_SHORT);
        }
    }

    public HomeFragment getHost() {

        return host;
    }
}
