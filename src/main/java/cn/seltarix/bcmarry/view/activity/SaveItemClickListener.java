/*
 * Opens SaveDetailActivity for one save row, passing the row position and the Save object, started
 * for a result from SearchSaveActivity with request code 0.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class SaveItemClickListener implements View.OnClickListener {

	final SaveAdapter adapter;

    final ViewHolder holder;

    final Save save;

	SaveItemClickListener(SaveAdapter adapter, ViewHolder holder, Save save) {
		this.adapter = adapter;
		this.holder = holder;
		this.save = save;
	}

	public void onClick(View view) {
		// The position is read when clicked, not when the listener was built, so it reflects the
		// holder's current row.
		int listName = holder.getPosition();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", listName);
		bundle.putSerializable("save", save);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(adapter.activity,
				SaveDetailActivity.class));
		adapter.activity.startActivityForResult(intent, 0);
	}
}
