/*
 * Runs the home dashboard: an online-status toggle, a notice banner, patient counts and three
 * child pages switched by tabs. initViews finds the views, wires the clicks, and builds or
 * recovers the child fragments; selectTab shows one child and hides the others. Each time the
 * fragment becomes visible it asks the presenter for the doctor status, the notice and the
 * diagnosis list, and the presenter answers through the View callbacks below. RxBus events update
 * tab labels or trigger reloads; the registration made in initViews is released in onDestroy.
 */
package com.normeno.app.note.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.normeno.app.note.R;
import com.normeno.app.note.bean.home.HomeNoticeBean;
import com.normeno.app.note.contract.home.HomeContract;
import com.normeno.app.note.network.RequestHelper;
import com.normeno.app.note.presenter.home.HomeDiagnosisPresenter;
import com.normeno.app.note.ui.activity.chat.ChatListActivity;
import com.normeno.app.note.ui.activity.home.DoctorCodeActivity;
import com.normeno.app.note.ui.adapter.home.NoticeBannerAdapter;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.VerticalBannerView;
import com.normeno.lib.base.BasePresenter;
import com.normeno.lib.base.fragment.BaseMVPCompatFragment;
import com.normeno.lib.message.HomeDiagnosisListBean;
import com.normeno.lib.rxbus.RxBus;
import com.normeno.lib.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页（工作台）：医生在线状态、公告、患者数量，以及待接诊、问诊中、我的患者三个页面
 */
public class HomeNewMainFragment extends BaseMVPCompatFragment<HomeDiagnosisPresenter> implements HomeContract.View {
    /**
     * Tab indexes into both tabViews and fragments, so both must keep the order wait, task,
     * patient.
     */
    private static final int TAB_WAIT = 0;
    private static final int TAB_TASK = 1;
    private static final int TAB_PATIENT = 2;

    private TextView tvOnlineStatus;
    private TextView tvDayCount;
    private TextView tvAllCount;
    private TextView tvDoctorCode;
    private VerticalBannerView noticeBanner;
    private TextView[] tabViews;

    private HomeWaitTaskFragment waitTaskFragment;
    private HomeTaskFragment taskFragment;
    private HomePatientListFragment patientListFragment;
    /**
     * Child fragments in tab order, filled by setupFragments.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts on the wait tab; selectTab updates it on every switch.
     */
    private int currentTab = TAB_WAIT;
    /**
     * Last status shown: 1 displays as online, and the default 0 displays as offline until the
     * status loads.
     */
    private int onlineStatus;

    public static HomeNewMainFragment newInstance() {
        Bundle args = new Bundle();
        HomeNewMainFragment fragment = new HomeNewMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new_main;
    }

    @Override
    @NonNull
    public BasePresenter createPresenter() {
        return HomeDiagnosisPresenter.create();
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        RxBus.getInstance().register(this);
        tvOnlineStatus = rootView.findViewById(R.id.home_tv_online_status);
        tvDayCount = rootView.findViewById(R.id.home_tv_day_count);
        tvAllCount = rootView.findViewById(R.id.home_tv_all_count);
        tvDoctorCode = rootView.findViewById(R.id.home_tv_doctor_code);
        noticeBanner = rootView.findViewById(R.id.home_notice_banner);
        tabViews = new TextView[]{rootView.findViewById(R.id.home_tab_wait),
                rootView.findViewById(R.id.home_tab_task), rootView.findViewById(R.id.home_tab_patient)};

        // Fills both count labels with 0 so they show formatted text before any data arrives.
        updateCounts(0, 0);
        // Sends the current status; the reply in showBadge flips it.
        tvOnlineStatus.setOnClickListener(v -> presenter.updateDoctorStatus(onlineStatus));
        tvDoctorCode.setOnClickListener(v -> startActivity(DoctorCodeActivity.class));
        for (int i = 0; i < tabViews.length; i++) {
            // Copied to a final local so each lambda keeps its own tab index.
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        setupFragments();
    }

    private void setupFragments() {
        FragmentManager manager = getChildFragmentManager();
        // Looking children up by class-name tag first reuses those the manager restored after
        // recreation, so they are not added to the container twice.
        waitTaskFragment = (HomeWaitTaskFragment) manager.findFragmentByTag(HomeWaitTaskFragment.class.getName());
        taskFragment = (HomeTaskFragment) manager.findFragmentByTag(HomeTaskFragment.class.getName());
        patientListFragment = (HomePatientListFragment) manager.findFragmentByTag(HomePatientListFragment.class.getName());
        FragmentTransaction transaction = manager.beginTransaction();
        if (waitTaskFragment == null) {
            waitTaskFragment = HomeWaitTaskFragment.newInstance();
            transaction.add(R.id.home_fragment_container, waitTaskFragment, HomeWaitTaskFragment.class.getName());
        }
        if (taskFragment == null) {
            taskFragment = HomeTaskFragment.newInstance();
            transaction.add(R.id.home_fragment_container, taskFragment, HomeTaskFragment.class.getName());
        }
        if (patientListFragment == null) {
            patientListFragment = HomePatientListFragment.newInstance(1);
            transaction.add(R.id.home_fragment_container, patientListFragment, HomePatientListFragment.class.getName());
        }
        // All three are added here; selectTab then hides the ones that are not current, in its own
        // transaction.
        transaction.commit();
        fragments.add(waitTaskFragment);
        fragments.add(taskFragment);
        fragments.add(patientListFragment);
        selectTab(currentTab);
    }

    private void selectTab(int index) {
        currentTab = index;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            // The loop also colors each tab, so tabViews needs at least as many entries as
            // fragments.
            tabViews[i].setTextColor(ContextCompat.getColor(mContext, i == index ? R.color.colorAccent : R.color.home_text_secondary));
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // where commit would throw.
        transaction.commitAllowingStateLoss();
        // Opening the task tab reloads the list so its rows and count are current.
        if (index == TAB_TASK) {
            loadDiagnosisList();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to visibility, not just once, so status, notice and list are
        // refreshed each time.
        presenter.loadDoctorStatus();
        presenter.loadNotice();
        loadDiagnosisList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initViews.
        RxBus.getInstance().unregister(this);
    }

    private void loadDiagnosisList() {
        Map<String, Object> map = RequestHelper.newBuilder()
                .put("doctorId", AppPreferences.getInstance().getUserInfo().getId())
                .buildMap();
        presenter.loadDiagnosisList(map);
    }

    /**
     * 患者列表滚动停止时显示“邀请患者”按钮
     */
    public void showDoctorCodeButton() {
        tvDoctorCode.setVisibility(View.VISIBLE);
    }

    /**
     * 患者列表滚动时隐藏“邀请患者”按钮
     */
    public void hideDoctorCodeButton() {
        tvDoctorCode.setVisibility(View.INVISIBLE);
    }

    /**
     * 今日新增和全部患者数量
     */
    public void updateCounts(int day, int all) {
        tvDayCount.setText(getString(R.string.home_day_count_x, day));
        tvAllCount.setText(getString(R.string.home_all_count_x, all));
    }

    @Override
    public void showNotice(HomeNoticeBean bean) {
        // A null notice hides the banner and leaves any earlier adapter in place.
        if (bean == null) {
            noticeBanner.setVisibility(View.GONE);
            return;
        }
        List<HomeNoticeBean> notices = new ArrayList<>();
        // The single notice is wrapped in a one-item list for the banner adapter; tapping it opens
        // the chat list.
        notices.add(bean);
        NoticeBannerAdapter adapter = new NoticeBannerAdapter(notices, mContext);
        adapter.setClickListener(position -> startActivity(ChatListActivity.class));
        noticeBanner.setAdapter(adapter);
        noticeBanner.setVisibility(View.VISIBLE);
        noticeBanner.start();
    }

    @Override
    public void showDiagnosisList(List<HomeDiagnosisListBean> list) {
        taskFragment.showDiagnosisList(list);
        // The label reads the count from taskFragment after it has received the new list, so these
        // two calls must stay in this order.
        tabViews[TAB_TASK].setText(getString(R.string.home_tab_task_x, taskFragment.getTaskCount()));
    }

    /**
     * 在线状态切换成功：action 为切换前的状态
     */
    @Override
    public void showBadge(int action) {
        // Flips the status: 1 becomes 0 and any other value becomes 1. For example, tapping while
        // online (1) leads to showPendingCount(0) and the offline label.
        showPendingCount(action == 1 ? 0 : 1);
    }

    /**
     * 医生当前的在线状态：1 接诊中，其他 休息中
     */
    @Override
    public void showPendingCount(int status) {
        onlineStatus = status;
        // The selected state mirrors online, so the view's state-based styling follows the status.
        tvOnlineStatus.setSelected(status == 1);
        tvOnlineStatus.setText(status == 1 ? R.string.home_online : R.string.home_offline);
    }

    @Subscribe(code = 10010)
    public void rxBusWaitDiagnosisEvent(Bundle bundle) {
        // The count comes from the bundle key wait_diagnosis, or 0 when the key is absent.
        tabViews[TAB_WAIT].setText(getString(R.string.home_tab_wait_x, bundle.getInt("wait_diagnosis", 0)));
    }

    @Subscribe(code = 10014)
    public void rxBusJgMsgEvent(Bundle bundle) {
        // msg_type picks the reaction: 1 reloads the notice, 2 reloads the diagnosis list and 3
        // switches to the wait tab. A missing key (-1) or any other value does nothing.
        int msgType = bundle.getInt("msg_type", -1);
        if (msgType == 1) {
            presenter.loadNotice();
        } else if (msgType == 2) {
            loadDiagnosisList();
        } else if (msgType == 3) {
            selectTab(TAB_WAIT);
        }
    }

    @Subscribe(code = 10017)
    public void rxBusTaskAcceptedEvent() {
        // Events with code 10017 and 10018 both just reload the diagnosis list, which also updates
        // the task tab's count.
        loadDiagnosisList();
    }

    @Subscribe(code = 10018)
    public void rxBusDiagnosisCompleteEvent() {
        loadDiagnosisList();
    }
}
