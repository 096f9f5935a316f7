/*
 * Binds an already inflated layout root to the binding class made for that layout. getDataBinder
 * is a single switch over R.layout ids. Each case passes the view and the binding component to
 * that class's static bind method and returns the result. An id with no case falls through to
 * null. The caller must pass the id of the layout the view was inflated from, because the id alone
 * picks the binding class, and a view paired with another layout's id goes to the wrong class.
 */
package android.databinding;

import android.view.View;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.binding.ActivityCircleNewsBinding;
import cn.seltarix.bcmarry.binding.ActivityFindpswBinding;
import cn.seltarix.bcmarry.binding.ActivityLoginBinding;
import cn.seltarix.bcmarry.binding.ActivityMainBinding;
import cn.seltarix.bcmarry.binding.ActivityPreviewBinding;
import cn.seltarix.bcmarry.binding.ActivityRegister02Binding;
import cn.seltarix.bcmarry.binding.ActivityRegisterBinding;
import cn.seltarix.bcmarry.binding.ActivitySaveBinding;
import cn.seltarix.bcmarry.binding.ActivitySaveDetailBinding;
import cn.seltarix.bcmarry.binding.ActivitySaveNewsBinding;
import cn.seltarix.bcmarry.binding.ActivityTopicDetailBinding;
import cn.seltarix.bcmarry.binding.ActivityUpateNicknameBinding;
import cn.seltarix.bcmarry.binding.ActivityUpatepswBinding;
import cn.seltarix.bcmarry.binding.ActivityUploadprogressBinding;
import cn.seltarix.bcmarry.binding.DialogHeadportraitBinding;
import cn.seltarix.bcmarry.binding.DialogLoadingBinding;
import cn.seltarix.bcmarry.binding.DialogQuitBinding;
import cn.seltarix.bcmarry.binding.DialogSelectPhotoBinding;
import cn.seltarix.bcmarry.binding.DialogSelectVedioBinding;
import cn.seltarix.bcmarry.binding.FootSavenewsBinding;
import cn.seltarix.bcmarry.binding.FragmentCircleBinding;
import cn.seltarix.bcmarry.binding.FragmentHomeBinding;
import cn.seltarix.bcmarry.binding.FragmentPayBinding;
import cn.seltarix.bcmarry.binding.FragmentPreviewBinding;
import cn.seltarix.bcmarry.binding.FragmentSaveFirstBinding;
import cn.seltarix.bcmarry.binding.FragmentSaveSecondBinding;
import cn.seltarix.bcmarry.binding.FragmentSaveThirdBinding;
import cn.seltarix.bcmarry.binding.FragmentWeBinding;
import cn.seltarix.bcmarry.binding.HeaderMainlvBinding;
import cn.seltarix.bcmarry.binding.HeaderSavedetailBinding;
import cn.seltarix.bcmarry.binding.HeaderSpaceBinding;
import cn.seltarix.bcmarry.binding.HeaderTopicdetailBinding;
import cn.seltarix.bcmarry.binding.ItemMainlvBinding;
import cn.seltarix.bcmarry.binding.ItemTopicBinding;
import cn.seltarix.bcmarry.binding.ItemTopicSpaceBinding;
import cn.seltarix.bcmarry.binding.SendTopicBinding;
import cn.seltarix.bcmarry.binding.SettingBinding;
import cn.seltarix.bcmarry.binding.ShareBinding;
import cn.seltarix.bcmarry.binding.SpaceBinding;
import cn.seltarix.bcmarry.binding.SplashFirstuseBinding;
import cn.seltarix.bcmarry.binding.SplashNormalBinding;

/**
 * The layout-to-binding table that the data-binding compiler generates for an app (the project's own class, called by
 * DataBindingUtil): it makes the binding for a layout's root view from the layout id.
 */
class DataBinderMapper {

    /** Returns the binding for a root inflated from layoutId, or null when the layout has no binding. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Each case label is an R.layout constant and the ids must be distinct. Case order has no
        // effect on which case matches.
        switch (layoutId) {
            // The layout name and the class name do not follow one spelling rule:
            // activity_circlenews maps to ActivityCircleNewsBinding, with a word split the layout
            // name lacks. Renaming either side means editing this case by hand.
            case R.layout.activity_circlenews:
                return ActivityCircleNewsBinding.bind(view, bindingComponent);
            case R.layout.activity_findpsw:
                return ActivityFindpswBinding.bind(view, bindingComponent);
            case R.layout.activity_login:
                return ActivityLoginBinding.bind(view, bindingComponent);
            case R.layout.activity_main:
                return ActivityMainBinding.bind(view, bindingComponent);
            case R.layout.activity_preview:
                return ActivityPreviewBinding.bind(view, bindingComponent);
            case R.layout.activity_register:
                return ActivityRegisterBinding.bind(view, bindingComponent);
            case R.layout.activity_register02:
                return ActivityRegister02Binding.bind(view, bindingComponent);
            case R.layout.activity_save:
                return ActivitySaveBinding.bind(view, bindingComponent);
            case R.layout.activity_save_detail:
                return ActivitySaveDetailBinding.bind(view, bindingComponent);
            // activity_savenews likewise maps to ActivitySaveNewsBinding, while
            // activity_save_detail above has the split in both names. Both spellings are in use,
            // so the class cannot be derived from the layout name.
            case R.layout.activity_savenews:
                return ActivitySaveNewsBinding.bind(view, bindingComponent);
            // From here through activity_splash_normal, the class names drop the Activity part of
            // the layout name, for example activity_send_topic maps to SendTopicBinding. This
            // switch is the only place that records the pairing.
            case R.layout.activity_send_topic:
                return SendTopicBinding.bind(view, bindingComponent);
            case R.layout.activity_setting:
                return SettingBinding.bind(view, bindingComponent);
            case R.layout.activity_share:
                return ShareBinding.bind(view, bindingComponent);
            case R.layout.activity_space:
                return SpaceBinding.bind(view, bindingComponent);
            case R.layout.activity_splash_firstuse:
                return SplashFirstuseBinding.bind(view, bindingComponent);
            case R.layout.activity_splash_normal:
                return SplashNormalBinding.bind(view, bindingComponent);
            case R.layout.activity_topic_detail:
                return ActivityTopicDetailBinding.bind(view, bindingComponent);
            // The "upate" spelling appears in both the layout and the class name. A case label
            // must match the resource name exactly as it stands.
            case R.layout.activity_upate_nickname:
                return ActivityUpateNicknameBinding.bind(view, bindingComponent);
            case R.layout.activity_upatepsw:
                return ActivityUpatepswBinding.bind(view, bindingComponent);
            case R.layout.activity_uploadprogress:
                return ActivityUploadprogressBinding.bind(view, bindingComponent);
            // Dialog, footer, fragment, header and item layouts bind the same way as the activity
            // ones. bind receives only the view and the component, so this case is all that ties
            // the view to this class.
            case R.layout.dialog_headportrait:
                return DialogHeadportraitBinding.bind(view, bindingComponent);
            case R.layout.dialog_loading:
                return DialogLoadingBinding.bind(view, bindingComponent);
            case R.layout.dialog_quit:
                return DialogQuitBinding.bind(view, bindingComponent);
            case R.layout.dialog_select_photo:
                return DialogSelectPhotoBinding.bind(view, bindingComponent);
            case R.layout.dialog_select_vedio:
                return DialogSelectVedioBinding.bind(view, bindingComponent);
            case R.layout.foot_savenews:
                return FootSavenewsBinding.bind(view, bindingComponent);
            case R.layout.fragment_circle:
                return FragmentCircleBinding.bind(view, bindingComponent);
            case R.layout.fragment_home:
                return FragmentHomeBinding.bind(view, bindingComponent);
            case R.layout.fragment_pay:
                return FragmentPayBinding.bind(view, bindingComponent);
            case R.layout.fragment_preview:
                return FragmentPreviewBinding.bind(view, bindingComponent);
            case R.layout.fragment_save_first:
                return FragmentSaveFirstBinding.bind(view, bindingComponent);
            case R.layout.fragment_save_second:
                return FragmentSaveSecondBinding.bind(view, bindingComponent);
            case R.layout.fragment_save_third:
                return FragmentSaveThirdBinding.bind(view, bindingComponent);
            case R.layout.fragment_we:
                return FragmentWeBinding.bind(view, bindingComponent);
            case R.layout.header_mainlv:
                return HeaderMainlvBinding.bind(view, bindingComponent);
            case R.layout.header_savedetail:
                return HeaderSavedetailBinding.bind(view, bindingComponent);
            case R.layout.header_space:
                return HeaderSpaceBinding.bind(view, bindingComponent);
            case R.layout.header_topicdetail:
                return HeaderTopicdetailBinding.bind(view, bindingComponent);
            case R.layout.item_mainlv:
                return ItemMainlvBinding.bind(view, bindingComponent);
            case R.layout.item_topic:
                return ItemTopicBinding.bind(view, bindingComponent);
            case R.layout.item_topic_space:
                return ItemTopicSpaceBinding.bind(view, bindingComponent);
        }
        // Any layout without a case returns null. That includes item_album_image and item_albums,
        // which the album adapters inflate themselves through LayoutInflater rather than through a
        // binding.
        return null;
    }
}
