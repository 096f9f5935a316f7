/*
 * Builds a three-page tab screen: onCreate registers the activity with MyApp, starts the
 * heartbeat, creates the home, circle and me fragments in a pager adapter, then wires the pager
 * and three tab bars. Tab taps move the pager and recolor the bars through selectTab. The activity
 * also holds save and topic lists that other code reads through getters or refills with setSaves.
 * It shows a capped circle badge on each start and needs a second back press within two seconds to
 * exit.
 */
package cn.seltarix.bcmarry.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.binding.ActivityMainBinding;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.Topic;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.ui.save.CircleFragment;
import cn.seltarix.bcmarry.ui.save.HomeFragment;
import cn.seltarix.bcmarry.ui.save.MeFragment;

import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AutoLayoutActivity implements View.OnClickListener {

	private ActivityMainBinding binding;

	private HomeFragment homeFragment;
	private CircleFragment circleFragment;
	private MeFragment weFragment;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It starts at zero, so
	 * the first press always falls outside the two-second window.
	 */
	private long lastBackPressTime;

	private boolean enabled = true;
	private MainPagerAdapter pagerAdapter;
	private MainPageChangeListener pageChangeListener;

	public final String homeTag = "fragmentHome";
	public final String circleTag = "fragmentCircle";
	public final String weTag = "fragmentWe";
	private List<Save> saves = new ArrayList<Save>();
	private List<Topic> topics = new ArrayList<Topic>();
	private List<Topic> hotTopics = new ArrayList<Topic>();
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public MainActivity() {
		super();
	}

	/**
	 * Paints the bar at the given index with the pressed color and the other two with the normal
	 * color. Positions other than 0, 1 and 2 leave all bars unchanged.
	 */
	void selectTab(int position) {
		switch (position) {
		case 0:
			binding.rltTab01.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_pressed));
			binding.rltTab02.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			binding.rltTab03.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			break;
		case 1:
			binding.rltTab01.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			binding.rltTab02.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_pressed));
			binding.rltTab03.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			break;
		case 2:
			binding.rltTab01.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			binding.rltTab02.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_normal));
			binding.rltTab03.setBackgroundColor(getResources().getColor(
					R.color.bgcolor_tabhost_pressed));
			break;
		}
	}

	/**
	 * The list order fixes each page's pager index: home is 0, circle is 1 and me is 2. selectTab
	 * and onClick both rely on this order.
	 */
	private void initFragments() {
		homeFragment = new HomeFragment(this);
		circleFragment = new CircleFragment(this);
		weFragment = new MeFragment(this);
		fragments.add(homeFragment);
		fragments.add(circleFragment);
		fragments.add(weFragment);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments);
		pageChangeListener = new MainPageChangeListener(this);
	}

	private void setupPager() {
		binding.viewPagerMain.setAdapter(pagerAdapter);
	}

	private void bindListeners() {
		binding.viewPagerMain.setOnPageChangeListener(pageChangeListener);
		binding.rltTab01.setOnClickListener(this);
		binding.rltTab02.setOnClickListener(this);
		binding.rltTab03.setOnClickListener(this);
	}

	/**
	 * 更改之前所绑定的收藏队列
	 * 
	 * @param saves
	 */
	public void setSaves(List<Save> saves) {
		// Clearing first means a null argument leaves the list empty. The list object handed out
		// by getSaves is refilled in place rather than replaced.
		this.saves.clear();
		if (saves == null) {
			return;
		}
		for (Save save : saves) {
			this.saves.add(save);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void updateCircleBadge() {
		// Hidden up front so every path starts from a hidden badge, including the case where no
		// user is logged in.
		binding.tvCircleNews.setVisibility(View.GONE);
		User user = MyApp.getInstance().getLoginUser();
		if (user == null) {
			binding.tvCircleNews.setVisibility(View.GONE);
			return;
		}
		int newsCount = user.getCircleNewsCount();
		if (newsCount == 0) {
			binding.tvCircleNews.setVisibility(View.GONE);
		} else {
			// 最多显示99
			int count = newsCount > 99 ? 99 : newsCount;
			// Example: a count of 150 is capped and shown as "99", while a count of 7 shows "7".
			binding.tvCircleNews.setText(String.valueOf(count));
			binding.tvCircleNews.setVisibility(View.VISIBLE);
		}
	}

	public List<Save> getSaves() {
		return saves;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public List<Topic> getHotTopics() {
		return hotTopics;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rlt_tab01:
			// Acts only when the tapped tab is not already showing, so repeated taps on the
			// current tab do nothing.
			if (binding.viewPagerMain.getCurrentItem() != 0) {
				binding.viewPagerMain.setCurrentItem(0);
				selectTab(0);
			}
			break;
		case R.id.rlt_tab02:
			if (binding.viewPagerMain.getCurrentItem() != 1) {
				binding.viewPagerMain.setCurrentItem(1);
				selectTab(1);
			}
			break;
		case R.id.rlt_tab03:
			if (binding.viewPagerMain.getCurrentItem() != 2) {
				binding.viewPagerMain.setCurrentItem(2);
				selectTab(2);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		// binding must be assigned here, before setupPager and bindListeners, because both read
		// its views.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
		MyApp.getInstance().setMainActivity(this);
		MyApp.getInstance().startHeartBeat();
		initFragments();
		setupPager();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		MyApp.getInstance().stopHeartBeat();
		MyApp.getInstance().setMainActivity(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 两秒内再按一次返回键退出
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with 5000 ms stored, a press at 10000 ms gives a gap of 5000, which is over
			// 2000, so the hint shows and 10000 is stored. A later press at 11500 ms gives 1500,
			// so the app terminates.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showToast(getString(R.string.oneMore_exit),
						Toast.LENGTH_SHORT);
				lastBackPressTime = System.currentTimeMillis();
				// Both branches return true to consume the back key, so the default back handling
				// never runs for it.
				return true;
			} else {
				MyApp.getInstance().onTerminate();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// Refreshes the badge each time the screen becomes visible, so a changed login or news
		// count shows on return.
		updateCircleBadge();
		super.onStart();
	}
}
