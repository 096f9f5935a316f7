/*
 * Click handler for one list row. It opens SaveDetailActivity with the row's position and its
 * Save, started from HomeFragment so the result comes back to HomeFragment.onActivityResult.
 */
package cn.seltarix.bcmarry.ui.save;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.view.activity.SaveDetailActivity;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class ItemClickListener2 implements View.OnClickListener {

    final SaveListAdapter adapter;
    final ViewHolder holder;
    final Save save;

    ItemClickListener2(SaveListAdapter adapter, ViewHolder viewHolder, Save save){
        this.adapter = adapter;
        this.holder = viewHolder;
        this.save = save;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // The position is read when the row is clicked, not when the listener is made, so it
        // matches the row the holder shows now. "position" and "save" are the keys
        // HomeFragment.onActivityResult reads from its result.
        extras.putInt("position", holder.getPosition());
        extras.putSerializable("save", save);
        intent.putExtras(extras);
        intent.setComponent(new ComponentName(adapter.fragment.getActivity(), SaveDetailActivity.class));
        adapter.fragment.startActivityForResult(intent,0);
    }
}
