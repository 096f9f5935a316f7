/*
 * First page of the save flow. It inflates a statement layout and titles the activity with the
 * statement string. Its next button asks SaveActivity to show the first fragment.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

@SuppressLint("ValidFragment")
public class StatementFragment extends Fragment implements
        View.OnClickListener {

    private SaveActivity activity;
    private View rootView;

    public StatementFragment() {

    }

    public StatementFragment(SaveActivity saveActivity) {
        this.activity = saveActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // After recreation through the no-arg constructor, the host is taken from getActivity, and
        // the cast needs a SaveActivity.
        if (activity == null) {
            activity = (SaveActivity) getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_save_statement,
                container, false);

        rootView.findViewById(R.id.btn_next).setOnClickListener(this);

        activity.setTitle(getString(R.string.statement));

        return rootView;
    }

    @Override
    public void onStart() {
        // The activity's preview is hidden on every start.
        activity.hidePreview();
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_next:
            activity.showFirstFragment();
            break;

        default:
            break;
        }
    }

}
