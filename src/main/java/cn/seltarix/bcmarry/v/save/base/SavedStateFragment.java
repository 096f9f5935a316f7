package cn.seltarix.bcmarry.v.save.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Keeps its state in the bundle returned by getArguments() under one fixed key. Saving and
 * restoring must use the same literal.
 */
public class SavedStateFragment extends Fragment {
    Bundle savedState;

    /**
     * 把这个片段的状态保存到一个bundle对象
     */
    private Bundle buildSavedState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    /**
     * 确保保存的状态已经应用于bundle对象里
     */
    private void saveStateToBundle() {
        // 视图存在时才重新构建状态
        if (getView() != null) {
            // Otherwise the last snapshot is kept and written again.
            savedState = buildSavedState();
        }
        // 进行用户状态长期存储
        if (savedState != null) {
            Bundle bundle = getArguments();
            // With no bundle from getArguments(), nothing is persisted.
            if (bundle != null)
                bundle.putBundle("internalSavedViewState8954201239547", savedState);
        }
    }

    /**
     * 恢复之前保存的用户界面状态
     */
    private boolean restoreFromBundle() {
        //加载这个用户状态
        Bundle bundle = getArguments();
        if (bundle != null)
            savedState = bundle.getBundle("internalSavedViewState8954201239547");
        //如果已经保存状态，则恢复
        if (savedState != null) {
            applyRestoredState();
            // Returning true skips onFirstCreate.
            return true;
        }
        return false;
    }

    /**
     * 应用保存的用户状态信息
     */
    private void applyRestoredState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    /**
     * 首次创建调用这个函数
     */
    protected void onFirstCreate() {
    }

    /**
     * 恢复这个用户状态，参数是之前保存的状态
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //是还原还是创建
        if (!restoreFromBundle()) {
            //如果没有保存的状态，则全新创建
            onFirstCreate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToBundle();
    }

    /**
     * 保存用户的状态到bundle对象，参数是用来保存状态信息的
     */
    protected void onSaveState(Bundle outState) {

    }

    /**
     * 保存这个状态
     */
    @Override
    public void onDestroyView() {
        // Saving happens here as well as in onSaveInstanceState(Bundle), so the stored copy is
        // refreshed on both paths.
        saveStateToBundle();
        super.onDestroyView();
    }
}
