/*
 * Version dialog that either offers an update, with the target version name and its update log, or
 * says the app is already the newest when no Version was given. onCreateDialog inflates the layout
 * and binds the views and buttons. onStart then picks which of the two sections is visible. The
 * update button passes the version to MyApp's checkUpdate and then closes the dialog; cancel only
 * closes it.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Version;

/**
 * After recreation through the no-arg constructor, both context and version are null, so the
 * dialog uses the activity and shows the newest message.
 */
@SuppressLint("ValidFragment")
public class VersionUpdateDialog extends DialogFragment implements
        View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private Version version;
    private View dialogView;
    private RelativeLayout newVersionLayout;
    private Button updateButton;
    private Button cancelButton;
    private TextView newestVersionText;
    private TextView newVersionContentText;
    private TextView isNewestText;

    public VersionUpdateDialog() {

    }

    public VersionUpdateDialog(Context context, Version version) {
        this.context = context;
        this.version = version;
    }

    /**
     * 绑定View
     * 
     */
    private void bindViews() {
        newVersionLayout = (RelativeLayout) dialogView
                .findViewById(R.id.layout_newVersion);
        updateButton = (Button) dialogView.findViewById(R.id.btn_update);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

        newestVersionText = (TextView) dialogView
                .findViewById(R.id.tv_newestVersion);
        newVersionContentText = (TextView) dialogView
                .findViewById(R.id.tv_newVersionContent);
        isNewestText = (TextView) dialogView.findViewById(R.id.tv_isNewest);

        // The texts are filled only when a version exists; otherwise onStart hides the section
        // that holds them.
        if (version != null) {
            String versionName = version.getVersionName();
            String versionContent = version.getUpdateLog();

            newestVersionText.setText(getString(R.string.updateTo)
                    + versionName);
            newVersionContentText.setText(versionContent);
        }

    }

    /**
     * 绑定事件
     * 
     */
    private void bindListeners() {
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built on the context given to the constructor, or on the activity when
        // the fragment was recreated.
        if (context == null) {
            context = getActivity();
        }
        dialog = new Dialog(context, R.style.Dialog_No_Border);

        // With a null root, LayoutInflater ignores the attach flag and returns the inflated view
        // itself.
        dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_update_version, null, true);

        // 绑定视图和事件
        bindViews();
        bindListeners();

        dialog.setContentView(dialogView);
        return dialog;
    }

    @Override
    public void onStart() {
        // The layouts are switched here on each call, after the views were bound in
        // onCreateDialog().
        if (version == null) {
            // Without a version, only the already-newest text is shown, which hides the update
            // button.
            newVersionLayout.setVisibility(View.GONE);
            isNewestText.setVisibility(View.VISIBLE);
        } else {
            newVersionLayout.setVisibility(View.VISIBLE);
            isNewestText.setVisibility(View.GONE);
        }

        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_cancel:
            dialog.cancel();
            break;

        case R.id.btn_update:
            // This button sits in the section that onStart shows only when a version is set.
            MyApp.getInstance().checkUpdate(version);
            dialog.cancel();
            break;

        default:
            break;
        }
    }
}
