package com.ralnoto.v380.fragments;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.widgets.RefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

/**
 * Shows device groups as tabs over a ViewPager, with one DeviceListItemFragment per group.
 * mDeviceGroupList, mGroupItemFragmentList and the tabs of tlGroup are kept index-aligned, so
 * index k in each refers to the same group; every add or remove must touch all three at the same
 * index.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    /**
     * Static, so the selected group id is shared by every instance and survives recreation of this
     * fragment.
     */
    public static int mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
    private HomePageActivity mHomePageActivity;

    /**
     * volatile, so a thread reading this field sees the latest list reference assigned on another
     * thread.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;
    private List<DeviceGroupInfo> mDeviceGroupList = null;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private GroupViewPagerAdapter mGroupViewPagerAdapter = null;

    private int mCurrentScrollState = 0;
    public DeviceListFragment.OnLineStateCheckHelper mOnLineStateCheckHelper;

    private boolean isCurrentOnTop = true;
    private float percentage;

    /**
     * 监听器初始化
     */
    private void setListeners() {
        if (binding == null) return;

        binding.vpDeviceList.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tlGroup) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Stores the latest ViewPager scroll state; the superclass keeps the tab indicator
                // in step with paging.
                mCurrentScrollState = state;
                LogUtil.i("DeviceListFragment", "onPageScrollStateChanged mCurrentScrollState = " + mCurrentScrollState);
            }
        });

        binding.tlGroup.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.vpDeviceList) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The superclass moves the pager to the tapped tab.
                super.onTabSelected(tab);
                changeViewStyle(tab.getCustomView(), true);
                int position = tab.getPosition();
                LogUtil.i("DeviceListFragment", "onTabSelected position = " + position);
                if (mDeviceGroupList != null && position < mDeviceGroupList.size()) {
                    setSelectedGroupID(mDeviceGroupList.get(position).getGroupId());
                    // A running online-state check is stopped before the current group's device
                    // list is replaced. The 100 ms sleep runs on the thread delivering the tab
                    // callback and gives the check thread time to end; an interrupt is only
                    // printed.
                    if (mOnLineStateCheckHelper != null && mOnLineStateCheckHelper.isAlive()) {
                        stopOnlineStateCheck();
                        LogUtil.d("DeviceListFragment", "查询在线状态线程运行时切换了分组，  在修改当前分组设备列表前关闭在线状态查询");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The new group's device data is loaded before the check restarts, so the
                    // restarted check works on the selected group's list.
                    notifyDeviceListData(1, position, null);
                    startOnlineStateCheck();
                    int currentPosition = -1;
                    if (mGroupItemFragmentList != null) {
                        if (position >= 0 && position < mGroupItemFragmentList.size()) {
                            boolean isOnTop = mGroupItemFragmentList.get(position).isOnTop();
                            LogUtil.i("DeviceListFragment", "onTabSelected isOnTop = " + isOnTop);
                            refreshTab(isOnTop);
                            currentPosition = mGroupItemFragmentList.get(position).getFirstVisibleItemPosition();
                        }
                        // Online-state queries resume from the first visible item, but only when
                        // that index falls inside the current group's list; -1 or an out-of-range
                        // index leaves the query position unchanged.
                        if (currentPosition >= 0 && mCurrentGroupDeviceListData != null && currentPosition < mCurrentGroupDeviceListData.size()) {
                            resetOnlineStateQueryPos(currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                changeViewStyle(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }

    public void refreshGroupList(List<DeviceGroupInfo> mGroupDataList) {
        LogUtil.i("DeviceListFragment", "refreshGroupList");
        initGroupData(mGroupDataList);
        if (mGroupViewPagerAdapter != null) {
            mGroupViewPagerAdapter.notifyDataSetChanged();
            if (HomePageActivity.isAddGroup) {
                // A newly added group is appended, so its tab is the last one.
                int addGroupPosition = mDeviceGroupList == null ? 0 : mDeviceGroupList.size() - 1;
                if (binding != null && binding.vpDeviceList != null) {
                    binding.vpDeviceList.setCurrentItem(addGroupPosition);
                }
                // The flag is reset so the next refresh returns to the first tab.
                HomePageActivity.isAddGroup = false;
            } else {
                if (binding != null && binding.vpDeviceList != null) {
                    binding.vpDeviceList.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Merges the incoming group list into the existing tabs and fragments instead of rebuilding
     * them. groupListData must be non-null, and binding must be non-null on every path that edits
     * tabs. Paging is disabled while the three lists are being changed.
     */
    private synchronized void initGroupData(List<DeviceGroupInfo> groupListData) {
        LogUtil.i("sortGroupTEST", "groupListData size = " + groupListData.size());
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }
        if (mGroupItemFragmentList == null) {
            mGroupItemFragmentList = new ArrayList<>();
        }
        if (binding != null) {
            binding.vpDeviceList.setCanSlide(false);
        }

        // 编辑完分组后传过来的数据
        int mDefaultSelectedTabPosition = HomePageActivity.isAddGroup ? groupListData.size() - 1 : 0;

        /**
         * 1.先找到需要添加的那一组数据
         * 2.将需要添加的分组 的id与当前已经存在的分组的id做比较
         * 3.判断处理
         */

        /** 遍历分组数据，如果有变化就更新*/
        if (mDeviceGroupList.size() != 0 || mGroupItemFragmentList.size() != 0) {
            //判断groupListData是否在mGroupItemFragmentList中存在
            for (int i = 0; i < groupListData.size(); i++) {
                // Existing groups are matched by group id, not by position. The matching index j
                // is used directly for mDeviceGroupList and the tabs, which relies on the three
                // lists staying aligned.
                boolean isItemExist = false;
                DeviceGroupInfo deviceGroupInfo = groupListData.get(i);
                if (deviceGroupInfo != null) {
                    int groupID = groupListData.get(i).getGroupId();
                    String groupName = groupListData.get(i).getGroupName();
                    LogUtil.i("sortGroupTEST", "(ADD) groupID = " + groupID + ", groupName: " + groupName);
                    for (int j = 0; j < mGroupItemFragmentList.size(); j++) {
                        int fragmentGroupID = mGroupItemFragmentList.get(j).getFragmentGroupID();
                        LogUtil.i("sortGroupTEST", "(ADD) fragmentGroupID = " + fragmentGroupID + ", groupID = " + groupID);
                        if (groupID == fragmentGroupID) {
                            /** 修改的分组 */
                            isItemExist = true;
                            LogUtil.i("sortGroupTEST", "(ADD) 已存在分组 groupID = " + groupID + ", groupName = " + groupName);
                            // The modify flag is cleared so a renamed group is applied only once.
                            // The tab is recreated at the same index to show the new name.
                            if (deviceGroupInfo.isModify()) {
                                deviceGroupInfo.setModify(false);
                                mDeviceGroupList.remove(j);
                                mDeviceGroupList.add(j, deviceGroupInfo);
                                binding.tlGroup.removeTabAt(j);
                                binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)), j);
                            }
                            break;
                        }
                    }
                    if (!isItemExist) {

                        /** 添加的分组 */
                        if (HomePageActivity.isAddGroup) {
                            mSelectedGroupID = groupID;
                        }
                        LogUtil.e("sortGroupTEST", "(ADD) 不存在，需添加 groupID = " + groupID + ", groupName: " + groupName);
                        //当Tab为添加中继站分组时，将其放置在第三个Tab，并结束添加
                        if (groupListData.get(i).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                            // The repeater-station group is always inserted at index 2 in all
                            // three lists, which needs at least two entries already present. The
                            // break stops handling the remaining incoming groups for this call.
                            mGroupItemFragmentList.add(2, DeviceListItemFragment.newInstance(this, groupID));
                            mDeviceGroupList.add(2, groupListData.get(i));
                            binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)), 2);
                            break;
                        } else {
                            // Any other new group is appended, so it becomes the last tab;
                            // refreshGroupList relies on this when it selects size() - 1 after an
                            // add.
                            mGroupItemFragmentList.add(DeviceListItemFragment.newInstance(this, groupID));
                            mDeviceGroupList.add(groupListData.get(i));
                            binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)));
                        }
                    }
                }

            }

            //判断mGroupItemFragmentList中的GroupID是否在groupListData中存在
            //如果不存在，移除
            for (int i = mGroupItemFragmentList.size() - 1; i >= 0; i--) {
                // The loop walks backwards so removing index i does not shift entries that have
                // not been checked yet.
                int fragmentGroupID = mGroupItemFragmentList.get(i).getFragmentGroupID();
                LogUtil.i("sortGroupTEST", "(DEL) fragmentGroupID = " + fragmentGroupID);
                boolean isGroupItemFragmentExist = false;
                for (int j = 0; j < groupListData.size(); j++) {
                    int groupID = groupListData.get(j).getGroupId();
                    LogUtil.i("sortGroupTEST", "(DEL) groupID = " + groupID + ", groupName: " + groupListData.get(j).getGroupName());
                    if (groupID == fragmentGroupID) {
                        isGroupItemFragmentExist = true;
                        LogUtil.i("sortGroupTEST", "(DEL) 已存在分组 groupID = " + groupID);
                        break;
                    }
                }
                if (!isGroupItemFragmentExist) {
                    /** 删除的分组 */
                    LogUtil.e("sortGroupTEST", "(DEL) 不存在，需删除的分组 groupID = " + fragmentGroupID);
                    if (mGroupViewPagerAdapter != null) {
                        mGroupViewPagerAdapter.notifyDataSetChanged();
                    }
                    // The delete flag is consumed once. The pager moves to the first tab before
                    // the removed group's fragment is dropped.
                    if (HomePageActivity.isDeleteGroup) {
                        binding.vpDeviceList.setCurrentItem(0);
                        HomePageActivity.isDeleteGroup = false;
                    }
                    mGroupItemFragmentList.remove(i);
                    if (mGroupViewPagerAdapter != null) {
                        mGroupViewPagerAdapter.notifyDataSetChanged();
                    }
                    mDeviceGroupList.remove(i);
                    binding.tlGroup.removeTabAt(i);
                }
            }
        } else {
            // First fill: tabs are rebuilt in the incoming order, and index i matches in all three
            // lists.
            LogUtil.e("sortGroupTEST", "没有任何分组碎片");
            binding.tlGroup.removeAllTabs();
            mDeviceGroupList.addAll(groupListData);
            for (int i = 0; i < mDeviceGroupList.size(); i++) {
                int groupID = mDeviceGroupList.get(i).getGroupId();
                String groupName = mDeviceGroupList.get(i).getGroupName();
                LogUtil.d("sortGroupTEST", "添加分组 groupName：" + groupName + ", groupID = " + groupID);
                mGroupItemFragmentList.add(DeviceListItemFragment.newInstance(this, groupID));
                binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)));
            }
        }

        if (binding != null) {
            binding.vpDeviceList.setCanSlide(true);
        }
    }

    /**
     * The selected style (darker colour, fake bold) must match changeViewStyle, or a tab would
     * change appearance when it is first selected or unselected.
     */
    private View getCustomizedView(String tabName, boolean isSelected) {
        View customizedView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.item_tablayout_view, null);
        TextView tabTextView = customizedView.findViewById(R.id.tv_tab_text);
        tabTextView.setText(tabName);
        if (isSelected) {
            tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavier));
            tabTextView.getPaint().setFakeBoldText(true);
        } else {
            tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavy));
            tabTextView.getPaint().setFakeBoldText(false);
        }
        return customizedView;
    }

    private void changeViewStyle(View customizedView, boolean isSelected) {
        if (customizedView != null) {
            TextView tabTextView = customizedView.findViewById(R.id.tv_tab_text);
            if (isSelected) {
                tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavier));
                tabTextView.getPaint().setFakeBoldText(true);
            } else {
                tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavy));
                tabTextView.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void initRefreshLayout() {
        binding.flDeviceListAdContainer.setVisibility(View.GONE);

        binding.refreshLayout.setMoveDownOffset(25);
        View headerView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.headerview, null);
        binding.refreshLayout.setRefreshHeader(headerView);
        if (binding.refreshLayout != null) {
            binding.refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh(View headerAnimatorView) {
                    ((TextView) headerAnimatorView.findViewById(R.id.tv_state)).setText(R.string.str_list_loadmoring_2);
                    headerAnimatorView.findViewById(R.id.iv_top).setVisibility(View.GONE);
                    headerAnimatorView.findViewById(R.id.lv_top).setVisibility(View.VISIBLE);

                    // Refresh always rediscovers devices; the user device list is fetched only in
                    // app mode 1.
                    startDiscoverDevice();
                    if (1 == GlobalDefines.sAPPMode) {
                        startGetUserDeviceListThread(false);
                    }
                }

                @Override
                public void onPull(View headerAnimatorView) {
                    LogUtil.i("DeviceListFragment", "onPull");
                    ((TextView) headerAnimatorView.findViewById(R.id.tv_state)).setText(R.string.str_list_refresh_release_2);
                    headerAnimatorView.findViewById(R.id.iv_top).setVisibility(View.GONE);
                    headerAnimatorView.findViewById(R.id.lv_top).setVisibility(View.GONE);
                    // The looping animation is loaded on each pull and paused in onComplete.
                    PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "vid_loading_nor_24.pag");
                    PAGImageView pagImgView = headerAnimatorView.findViewById(R.id.pag_top);
                    pagImgView.setComposition(pagFile);
                    pagImgView.setRepeatCount(-1);
                    pagImgView.play();
                }

                @Override
                public void onComplete(View headerAnimatorView) {
                    LogUtil.i("DeviceListFragment", "onComplete");
                    mHomePageActivity.dismissLoadingDialog();
                    PAGImageView pagImgView = headerAnimatorView.findViewById(R.id.pag_top);
                    pagImgView.pause();
                }
            });
        }

        // lp is captured and mutated in place. The width toggles between WRAP_CONTENT when
        // expanded and MATCH_PARENT when fully collapsed.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.llPushTips.getLayoutParams();
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Tracks the current width state, so layout params are reapplied only on a transition
            // and not on every offset change.
            boolean isPushTipHasRadius = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // 0 means fully expanded and 1 means fully collapsed; for example, an offset of
                // -60 with a range of 120 gives 0.5.
                percentage = (float) Math.abs(verticalOffset) / totalScrollRange;
                LogUtil.i("DeviceListFragment", "percentage = " + percentage + ", isCurrentOnTop = " + isCurrentOnTop);
                // Pull-to-refresh is enabled only when the bar is fully expanded and the inner
                // list is scrolled to the top.
                if (percentage == 0 && isCurrentOnTop) {
                    binding.refreshLayout.setEnabled(true);
                    if (!isPushTipHasRadius) {
                        LogUtil.d("DeviceListFragment", "产生圆角 lp.height= " + lp.height);
                        lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        binding.llPushTips.setLayoutParams(lp);
                        isPushTipHasRadius = true;
                    }
                } else {
                    binding.refreshLayout.setEnabled(false);
                }
                // The background channel value is 34 in dark mode and 255 otherwise.
                int mBackRgbWhiteOrGray = BaseActivity.getDarkModeStatus(mHomePageActivity) ?
                        34 : 255;
                // The background fades in as the header fades out; for example, at 0.5 bgAlpha is
                // 127 and the toolbar alpha is 0.5.
                int bgAlpha = (int) (percentage * 255);
                binding.collapsingToolbarLayout.setAlpha(1 - percentage);
                binding.appBarLayout.setBackgroundColor(Color.argb(bgAlpha, mBackRgbWhiteOrGray, mBackRgbWhiteOrGray, mBackRgbWhiteOrGray));
                // When fully collapsed, group management is shown as selected and the search
                // entrance appears.
                if (percentage == 1) {
                    if (isPushTipHasRadius) {
                        isPushTipHasRadius = false;
                        LogUtil.d("DeviceListFragment", "去除圆角 lp.height= " + lp.height);
                        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        binding.llPushTips.setLayoutParams(lp);
                    }
                    binding.clGroupManagement.setSelected(true);
                    binding.ivSearchEntrance.setVisibility(View.VISIBLE);
                } else {
                    binding.clGroupManagement.setSelected(false);
                    binding.ivSearchEntrance.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadListData() {
        initDeviceData();
        initGroupList();
        // Copies the device list, so the nickname lookup works on a snapshot rather than on the
        // manager's list.
        ArrayList tempDeviceInfoList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
        if (1 == GlobalDefines.sAPPMode) {
            ScreenNicknameUtils.getAllDeviceScreenNickname(mAttachActivity, tempDeviceInfoList);
        }
    }
}
