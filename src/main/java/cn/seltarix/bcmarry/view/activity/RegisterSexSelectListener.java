/*
 * Spinner listener that stores the selected position unchanged as the registering user's sex, so
 * item order fixes the stored codes; it also makes the spinner visible, and an empty selection
 * changes nothing.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;
import android.widget.AdapterView;

class RegisterSexSelectListener implements AdapterView.OnItemSelectedListener
{
	
	final RegisterActivityFirst registerActivity;
	
	
	
	RegisterSexSelectListener(RegisterActivityFirst registerActivity)
	{
		this.registerActivity = registerActivity;
	}
	
	
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		adapterView.setVisibility(View.VISIBLE);
		registerActivity.user.setSex(position);
	}
	
	
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	
	}
}
