/*
 * Shows an album screen with a photo page and a video page in a swipeable pager linked to a tab
 * bar, and sends each top-bar action to whichever page is showing. Setup builds the top bar,
 * creates both fragments, attaches them through the nested adapter, then builds the tabs and hides
 * the share/delete bar. One edit-mode flag switches the top-bar buttons, locks paging and tab
 * clicks, and tells the current fragment to enter or leave edit mode. Select-all, share, delete,
 * back and activity results all act on the fragment at the current pager position, held in fields
 * the adapter keeps pointing at the live instances.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAlbumBinding;
import com.ralnoto.v380.fragments.AlbumImageFragment;
import com.ralnoto.v380.fragments.AlbumVideoFragment;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity<ActivityAlbumBinding> {

	// common
	/**
	 * 是否是编辑模式
	 */
	private boolean mIsEditMode = false;

	// VP
	private static final int POS_PHOTO = 0;
	/**
	 * The two positions serve as indexes into the fragment list, the tab bar and both icon arrays,
	 * so all of them must keep this order.
	 */
	private static final int POS_VIDEO = 1;

	/**
	 * Set in initFragment, then replaced by the adapter with the instance the fragment manager
	 * actually attaches.
	 */
	private AlbumImageFragment mAlbumImageFragment = null;
	private AlbumVideoFragment mAlbumVideoFragment = null;

	/**
	 * Indexed by tab position in onTabSelected, so entry 0 is the photo icon and entry 1 the video
	 * icon; a new tab needs an entry in both arrays.
	 */
	private int[] mTabIconSelectRes = {R.drawable.my_album_btn_pic_sel, R.drawable.my_album_btn_video_sel};
	private int[] mTabIconNormalRes = {R.drawable.my_album_btn_pic_nor, R.drawable.my_album_btn_video_nor};

	private List<Fragment> mFragmentList = null;

	@Override
	protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
		setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
		// Must run after the binding exists, because every init step writes through it.
		initAlbumView();
	}

	@Override
	protected int[] bindClickId() {
		return new int[]{R.id.btn_left_common_top_bar, R.id.btn_right_common_top_bar, R.id.tv_text_left_common_top_bar, R.id.tv_text_right_common_top_bar, R.id.iv_album_share, R.id.iv_album_delete};
	}

	@Override
	protected void onClicked(View view) {
		// A click that CanClickUtil rejects under a 500 interval is dropped before any dispatch.
		if (!CanClickUtil.isCanClick(500)) return;
		int viewId = view.getId();
		if (viewId == R.id.btn_left_common_top_bar) {
			onBackPressed();
		} else if (viewId == R.id.btn_right_common_top_bar || viewId == R.id.tv_text_right_common_top_bar) {
			// 切换编辑模式和非编辑模式
			setEditMode();
		} else if (viewId == R.id.tv_text_left_common_top_bar) {
			// The label itself holds the toggle state: when it reads "select all", a tap changes
			// it to "select none" and selects everything; the next tap reverses both.
			if (binding.albumTopBar.tvTextLeftCommonTopBar.getText().equals(getResources().getString(R.string.str_album_select_all))) {
				binding.albumTopBar.tvTextLeftCommonTopBar.setText(getResources().getString(R.string.str_album_select_null));
				selectAll(true);
			} else {
				binding.albumTopBar.tvTextLeftCommonTopBar.setText(getResources().getString(R.string.str_album_select_all));
				selectAll(false);
			}
		} else if (viewId == R.id.iv_album_share) {
			galleryShare();
		} else if (viewId == R.id.iv_album_delete) {
			galleryDelete();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 初始化影集页面
	 */
	private void initAlbumView() {
		// 1. 初始化标题栏
		initTopbar();
		// 2. 初始化Fragment
		initFragment();
		// 3. 初始化ViewPage
		initViewPage();
		// 4. 初始化TabLayout
		initTabLayout();
		// 5. 初始化删除，分享图标栏
		initDeleteShareView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopbar() {
		// Starts in the non-edit state: the edit icon is visible and the cancel text is hidden but
		// already filled in for setEditMode.
		binding.albumTopBar.btnRightCommonTopBar.setVisibility(View.VISIBLE);
		binding.albumTopBar.btnRightCommonTopBar.setBackgroundResource(R.drawable.common_btn_edit_gray);
		binding.albumTopBar.tvTextCommonTopBar.setText(R.string.str_me_album);
		binding.albumTopBar.tvTextRightCommonTopBar.setVisibility(View.INVISIBLE);
		binding.albumTopBar.tvTextRightCommonTopBar.setText(R.string.str_cancel);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		mAlbumImageFragment = AlbumImageFragment.newInstance();
		mAlbumVideoFragment = AlbumVideoFragment.newInstance();
		mFragmentList = new ArrayList<>();
		// Index insertion works only because the list starts empty: POS_PHOTO (0) goes first, then
		// POS_VIDEO (1).
		mFragmentList.add(POS_PHOTO, mAlbumImageFragment);
		mFragmentList.add(POS_VIDEO, mAlbumVideoFragment);
	}

	/**
	 * 初始化ViewPage
	 */
	private void initViewPage() {
		// The adapter keeps this same list object, so the entries it replaces in instantiateItem
		// also change mFragmentList.
		AlbumActivity.AlbumVPAdapter mGalleryVPAdapter = new AlbumActivity.AlbumVPAdapter(getSupportFragmentManager(), mFragmentList);
		binding.vpAlbum.setAdapter(mGalleryVPAdapter);
		// 默认可以左右滑动，在编辑模式时会修改其属性
		binding.vpAlbum.setCanSlide(true);
		// Keeps the tab selection in step with swipes; the opposite direction, tab to pager, is
		// wired in initTabLayout.
		binding.vpAlbum.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tlGalleryTitle));
		binding.vpAlbum.setCurrentItem(POS_PHOTO);
		// A limit equal to the list size (2) keeps both pages alive, so neither fragment is
		// destroyed while the other page is showing.
		binding.vpAlbum.setOffscreenPageLimit(mFragmentList.size());
	}

	/**
	 * 初始化TabLayout
	 */
	private void initTabLayout() {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_album_view, null);
		ImageView tabIcon = view.findViewById(R.id.iv_tab_icon);
		TextView tabText = view.findViewById(R.id.tv_tab_text);
		// The photo tab is built in its selected look and the video tab in its normal look,
		// matching the colors onTabSelected applies and the starting page POS_PHOTO.
		tabIcon.setImageResource(R.drawable.my_album_btn_pic_sel);
		tabText.setText(R.string.str_album_image);
		tabText.setTextColor(getResources().getColor(R.color.color_0081e2));

		View view1 = LayoutInflater.from(this).inflate(R.layout.tab_album_view, null);
		ImageView tabIcon1 = view1.findViewById(R.id.iv_tab_icon);
		TextView tabText1 = view1.findViewById(R.id.tv_tab_text);
		tabIcon1.setImageResource(R.drawable.my_album_btn_video_nor);
		tabText1.setText(R.string.str_album_video);
		tabText1.setTextColor(getResources().getColor(R.color.color_666666));
		// Only the photo tab is added as selected, which agrees with setCurrentItem(POS_PHOTO)
		// above.
		binding.tlGalleryTitle.addTab(binding.tlGalleryTitle.newTab().setCustomView(view), POS_PHOTO, true);
		binding.tlGalleryTitle.addTab(binding.tlGalleryTitle.newTab().setCustomView(view1), POS_VIDEO, false);
		// tab与ViewPager联动，并切换选中tab的图标和文字颜色
		binding.tlGalleryTitle.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.vpAlbum) {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The superclass call moves the pager to the tapped tab; the loop then restyles
				// every tab so that only the chosen one uses the selected icon and color.
				super.onTabSelected(tab);
				for (int i = 0; i < binding.tlGalleryTitle.getTabCount(); i++) {
					View customView = binding.tlGalleryTitle.getTabAt(i).getCustomView();
					if (null != customView) {
						ImageView tabIcon = customView.findViewById(R.id.iv_tab_icon);
						TextView tabText = customView.findViewById(R.id.tv_tab_text);
						if (i == tab.getPosition()) {
							tabIcon.setImageResource(mTabIconSelectRes[i]);
							tabText.setTextColor(getResources().getColor(R.color.color_0081e2));
						} else {
							tabIcon.setImageResource(mTabIconNormalRes[i]);
							tabText.setTextColor(getResources().getColor(R.color.color_666666));
						}
					}
				}
			}
		});
	}

	/**
	 * 初始化删除，分享图标栏
	 */
	private void initDeleteShareView() {
		// Ends as GONE; the bar is shown only in edit mode.
		binding.clAlbumShareDelete.setVisibility(View.VISIBLE);
		binding.clAlbumShareDelete.setVisibility(View.GONE);
	}


	/**
	 * 设置tab是否可点击，影集编辑模式时禁止切换tab
	 */
	private void setTabLayoutClickable(boolean clickable) {
		for (int i = 0; i < binding.tlGalleryTitle.getTabCount(); i++) {
			TabLayout.Tab tab = binding.tlGalleryTitle.getTabAt(i);
			if (tab != null) {
				View customView = tab.getCustomView();
				if (customView != null) {
					// Clickability is set on the custom view's parent, the tab view that takes the
					// tap, not on the custom view itself.
					View parent = (View) customView.getParent();
					parent.setClickable(clickable);
				}
			}
		}
	}

	/**
	 * 设置编辑模式,并处理相关View的状态改变
	 */
	private void setEditMode() {
		// Leaving edit mode: the fragment exits edit mode first, then the bars are restored,
		// paging and tabs are unlocked, and the selection on the current page is cleared.
		if (mIsEditMode) {
			mIsEditMode = false;
			if (binding.vpAlbum.getCurrentItem() == POS_PHOTO)
				mAlbumImageFragment.setEditMode(false);
			else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO)
				mAlbumVideoFragment.setEditMode(false);

			// 标题栏
			binding.albumTopBar.btnLeftCommonTopBar.setVisibility(View.VISIBLE);
			binding.albumTopBar.tvTextLeftCommonTopBar.setVisibility(View.INVISIBLE);
			binding.albumTopBar.btnRightCommonTopBar.setVisibility(View.VISIBLE);
			binding.albumTopBar.tvTextRightCommonTopBar.setVisibility(View.INVISIBLE);
			binding.clAlbumShareDelete.setVisibility(View.GONE);

			// viewpage可以向左或向右滑动
			binding.vpAlbum.setCanSlide(true);

			setTabLayoutClickable(true);
			selectAll(false);
		} else {
			mIsEditMode = true;
			binding.albumTopBar.btnLeftCommonTopBar.setVisibility(View.INVISIBLE);
			binding.albumTopBar.tvTextLeftCommonTopBar.setVisibility(View.VISIBLE);
			// The label is reset to "select all" each time edit mode starts, so the text check in
			// onClicked begins with select-all.
			binding.albumTopBar.tvTextLeftCommonTopBar.setText(getString(R.string.str_album_select_all));
			binding.albumTopBar.btnRightCommonTopBar.setVisibility(View.INVISIBLE);
			binding.albumTopBar.tvTextRightCommonTopBar.setVisibility(View.VISIBLE);
			binding.albumTopBar.tvTextRightCommonTopBar.setText(getString(R.string.str_cancel));
			binding.clAlbumShareDelete.setVisibility(View.VISIBLE);

			// viewpage不可以向左或向右滑动
			binding.vpAlbum.setCanSlide(false);
			// Locking both swipes and tab clicks keeps the current page fixed, so later routing by
			// getCurrentItem reaches the same fragment that entered edit mode.
			setTabLayoutClickable(false);
			if (binding.vpAlbum.getCurrentItem() == POS_PHOTO)
				mAlbumImageFragment.setEditMode(true);
			else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO)
				mAlbumVideoFragment.setEditMode(true);
		}
	}

	/**
	 * 影集分享
	 */
	private void galleryShare() {
		// Only positions 0 and 1 are handled; any other position does nothing. The same holds for
		// galleryDelete and selectAll.
		if (binding.vpAlbum.getCurrentItem() == POS_PHOTO) {
			mAlbumImageFragment.sharePhoto();
		} else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO) {
			mAlbumVideoFragment.shareVideo();
		}
	}

	/**
	 * 影集删除
	 */
	private void galleryDelete() {
		if (binding.vpAlbum.getCurrentItem() == POS_PHOTO) {
			mAlbumImageFragment.deletePhotos();
		} else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO) {
			mAlbumVideoFragment.deleteVideo();
		}
	}

	/**
	 * 影集全选/全不选
	 */
	private void selectAll(boolean isSelect) {
		if (binding.vpAlbum.getCurrentItem() == POS_PHOTO) {
			mAlbumImageFragment.selectAll(isSelect);
		} else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO) {
			mAlbumVideoFragment.selectAll(isSelect);
		}
	}

	@Override
	public void onBackPressed() {
		// While editing, back only leaves edit mode; a second press closes the screen.
		if (mIsEditMode) {
			setEditMode();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Gives outside code the select-all/select-none label; changing its text changes what the next
	 * tap on it does in onClicked.
	 */
	public TextView getTvTextLeftCommonTopBar() {
		return binding.albumTopBar.tvTextLeftCommonTopBar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
		// The result goes only to the fragment on the current page, not to both.
		if (binding.vpAlbum.getCurrentItem() == POS_PHOTO) {
			mAlbumImageFragment.onActivityResult(requestCode, resultCode, intent);
		} else if (binding.vpAlbum.getCurrentItem() == POS_VIDEO) {
			mAlbumVideoFragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * An inner, non-static class, so instantiateItem can update the activity's fragment fields.
	 */
	private class AlbumVPAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> mFragmentList;

		/**
		 * @param fm           fragment manager used to interact with the environment
		 * @param fragmentList the fragments to be attached
		 */
		public AlbumVPAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			mFragmentList = fragmentList;
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// The fragment may be one restored by the manager, so keep the fields on the live instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Storing the returned instance keeps getItem and the activity's routing calls on the
			// attached fragment; the casts below rely on position 0 holding an AlbumImageFragment
			// and position 1 an AlbumVideoFragment.
			mFragmentList.set(position, fragment);
			if (position == POS_PHOTO) {
				mAlbumImageFragment = (AlbumImageFragment) fragment;
			} else if (position == POS_VIDEO) {
				mAlbumVideoFragment = (AlbumVideoFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Always 2 here, the size of the shared list built in initFragment.
			return mFragmentList.size();
		}
	}
}
