/*
 * Drives the personal tab and the screens it leads to under Robolectric. Every test starts from a
 * fresh StubServer and a logged-out AppPreferences, logs in through StartTest.logIn, and reaches
 * each screen by tapping as a user would. Most checks confirm one fact in three places: the views,
 * the server's JSON data, and the user info AppPreferences stores. The Ui helpers click a view and
 * wait for the expected activity. AppHost.run and runUntil pump the app until requests and their
 * UI updates land. Tests also write into server.data to change what the app's next fetch returns.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.Ui.list;
import static com.normeno.app.note.jobs.Ui.mineTab;
import static com.normeno.app.note.jobs.Ui.open;
import static com.normeno.app.note.jobs.Ui.tapRow;
import static com.normeno.app.note.jobs.Ui.text;
import static com.normeno.app.note.jobs.Ui.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.CropImgActivity;
import com.normeno.app.note.ui.activity.ImageBrowseActivity;
import com.normeno.app.note.ui.activity.SettingConsultingFeeActivity;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.activity.drugs.UserDrugsHistoryActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.patient.RecommendDrugDetailActivity;
import com.normeno.app.note.ui.activity.personal.AuthenticationSelectorActivity;
import com.normeno.app.note.ui.activity.personal.IdentityAuthenticationStep1Activity;
import com.normeno.app.note.ui.activity.personal.IdentityAuthenticationStep2Activity;
import com.normeno.app.note.ui.activity.personal.IdentityAuthenticationStep3Activity;
import com.normeno.app.note.ui.activity.personal.MyFansListActivity;
import com.normeno.app.note.ui.activity.personal.MyRecommendActivity;
import com.normeno.app.note.ui.activity.personal.PersonalInfoActivity;
import com.normeno.app.note.ui.activity.personal.PersonalModifyInfoActivity;
import com.normeno.app.note.ui.activity.personal.WebViewActivity;
import com.normeno.app.note.ui.fragment.personal.SettingActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.widget.BottomNavigation.view.BottomNavigation;
import com.normeno.app.note.widget.flowLayout.TagFlowLayout;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The personal jobs, each from the app's start: the seed doctor logs in, then the screen is reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * Replaced before each test; its data holds what the app's requests read and write, so
     * assertions on it see what the app actually sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        // Clears any stored login, so StartTest.logIn starts from the logged-out state in each
        // test.
        AppPreferences.getInstance().logout();
    }

    /**
     * Finds the seed doctor with id "1001" in the server's "doctors" collection. Tests both read
     * it and add properties to it to change what the server answers next.
     */
    private JsonObject doctor() {
        return server.data.first("doctors", d -> "1001".equals(d.get("id").getAsString()));
    }

    @Test
    public void mineTabShowsTheDoctorFromTheServerRefreshesWhenShownAndOpensEachRow() throws Exception {
        MainActivity main = StartTest.logIn();
        View tab = mineTab(main);
        // The counts come from server requests that finish after the tab is shown, so the test
        // waits for all three rather than asserting at once.
        AppHost.runUntil(() -> "120".equals(text(main, R.id.tv_integral_count)) && "3".equals(text(main, R.id.tv_patient_count))
                && "11".equals(text(main, R.id.tv_fans_count)));
        assertEquals("张医生", text(main, R.id.tv_personal_docotor_name));
        assertEquals("主治医师·内科", text(main, R.id.tv_personal_docotor_title));
        assertEquals("第一人民医院", text(main, R.id.tv_personal_docotor_institution));
        assertEquals(2, ((TagFlowLayout) tab.findViewById(R.id.tfl_user_tags)).getChildCount());
        assertEquals("未认证", text(main, R.id.tv_identity_status));

        // Renames the doctor on the server, then switches to tab 0 and back. The new name can only
        // appear if showing the mine tab again fetches the profile again.
        doctor().addProperty("doctorName", "张医师");
        ((BottomNavigation) main.findViewById(R.id.bottomNavigationBar)).selectTab(0);
        // Lets the switch to the first tab take effect before the mine tab is selected again.
        AppHost.run(100);
        main.selectMineTab();
        AppHost.runUntil(() -> "张医师".equals(text(main, R.id.tv_personal_docotor_name)));
        // The refetched profile must also replace the stored user info, not only the text on
        // screen.
        assertEquals("张医师", AppPreferences.getInstance().getUserInfo().getDoctorName());

        // rows and screens are parallel arrays: tapping rows[i] must open screens[i]. Change both
        // together, or the loop checks the wrong screen.
        int[] rows = {R.id.tv_arrow, R.id.rl_setting_identity, R.id.ll_personal_my_fans, R.id.rl_personal_setting,
                R.id.rl_setting_consulting_fee, R.id.ll_personal_integral_count, R.id.rl_personal_drugs, R.id.rl_personal_recommend};
        Class<?>[] screens = {PersonalInfoActivity.class, IdentityAuthenticationStep1Activity.class, MyFansListActivity.class,
                SettingActivity.class, SettingConsultingFeeActivity.class, WebViewActivity.class, AllDrugsActivity.class,
                UserDrugsHistoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // asSubclass narrows Class<?> to an Activity class for open, and fails at once if an
            // entry is not an activity. Ui.back then returns to the tab before the next row is
            // tapped.
            open(tab.findViewById(rows[i]), screens[i].asSubclass(Activity.class));
            Ui.back();
        }
    }

    @Test
    public void editedGoodAtIsSavedOnTheServerShownAndStored() throws Exception {
        PersonalInfoActivity info = open(mineTab(StartTest.logIn()).findViewById(R.id.tv_arrow), PersonalInfoActivity.class);
        assertEquals("周一至周五上午", text(info, R.id.tv_personal_show_sitting_note));
        assertEquals("从事内科临床工作十年。", text(info, R.id.tv_personal_show_introduction));
        PersonalModifyInfoActivity edit = open(info.findViewById(R.id.ll_personal_info_good_layout), PersonalModifyInfoActivity.class);
        EditText field = edit.findViewById(R.id.et_modify_info_description);
        assertEquals("慢病管理", field.getText().toString());
        // The counter shows the current length over the limit: the seed good-at text has 4
        // characters, hence "4/500".
        assertEquals("4/500", text(edit, R.id.tv_modify_info_show_num));

        field.setText("高血压和糖尿病的长期管理");
        // The title bar's right text is the edit screen's save action.
        edit.findViewById(R.id.lib_title_bar_right_text).performClick();
        // The edit screen closing and the profile screen coming back on top marks the end of the
        // save. Only after that are the screen, the server and the store all checked.
        AppHost.runUntil(() -> AppHost.current() == info);
        assertEquals("高血压和糖尿病的长期管理", text(info, R.id.tv_personal_show_good_at));
        assertEquals("高血压和糖尿病的长期管理", doctor().get("doctorGoodAt").getAsString());
        assertEquals("高血压和糖尿病的长期管理", AppPreferences.getInstance().getUserInfo().getDoctorGoodAt());
    }

    /** Opens a selector from step 1 and taps the row with this name. */
    private static void choose(Activity step1, int row, String name) throws InterruptedException {
        AuthenticationSelectorActivity selector = open(step1.findViewById(row), AuthenticationSelectorActivity.class);
        tapRow(list(selector, R.id.rv_selector_list), name);
        // Waiting for step 1 to be on top again means the selector has closed. Without this wait,
        // the next choose call would look up its row while the selector still covers step 1.
        AppHost.runUntil(() -> AppHost.current() == step1);
    }

    @Test
    public void identityVerificationSendsTheChoicesAndImagesAndTheStatusBecomesWaiting() throws Exception {
        View tab = mineTab(StartTest.logIn());
        IdentityAuthenticationStep1Activity step1 = open(tab.findViewById(R.id.rl_setting_identity), IdentityAuthenticationStep1Activity.class);
        // Step 1 starts with the organisation already filled in from the profile, before any
        // choice is made.
        assertEquals("第一人民医院", text(step1, R.id.et_organization_result));
        choose(step1, R.id.ll_organization, "中医院");
        choose(step1, R.id.ll_department, "外科");
        choose(step1, R.id.ll_profession, "副主任医师");
        assertEquals("中医院", text(step1, R.id.et_organization_result));
        IdentityAuthenticationStep2Activity step2 = open(step1.findViewById(R.id.tv_next), IdentityAuthenticationStep2Activity.class);

        step2.findViewById(R.id.iv_user_icon).performClick();
        // Each image slot opens a dialog offering album or camera; Ui.pick then supplies the
        // picked image as the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_pick_album).performClick();
        Ui.pick(step2, Ui.photo("avatar.jpg", Color.RED));
        // Only the avatar goes through the crop screen. Its upload is complete when the server
        // holds exactly one file and the loading dialog is gone.
        CropImgActivity crop = (CropImgActivity) AppHost.runUntil(() -> AppHost.current() instanceof CropImgActivity);
        crop.findViewById(R.id.lib_title_bar_right_text).performClick();
        AppHost.runUntil(() -> server.data.object("personal").getAsJsonObject("files").size() == 1
                && !ShadowDialog.getLatestDialog().isShowing());

        step2.findViewById(R.id.upload_img_doctor_certification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_pick_album).performClick();
        Ui.pick(step2, Ui.photo("cert.jpg", Color.GREEN));
        // The delete icon becomes visible once the certificate image is in place.
        AppHost.runUntil(() -> step2.findViewById(R.id.iv_certification_img_delete).getVisibility() == View.VISIBLE);

        step2.findViewById(R.id.upload_img_work_certificates).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_pick_camera).performClick();
        Ui.takePhoto(step2, Color.BLUE);
        // Commit turns enabled only after the third image, taken by camera, is in place.
        AppHost.runUntil(() -> step2.findViewById(R.id.tv_commit).isEnabled());

        IdentityAuthenticationStep3Activity step3 = open(step2.findViewById(R.id.tv_commit), IdentityAuthenticationStep3Activity.class);
        JsonObject doctor = doctor();
        assertEquals("WAITING", doctor.get("doctorExamineStatus").getAsString());
        assertEquals("中医院", doctor.get("doctorInstitutionName").getAsString());
        assertEquals("外科", doctor.get("deptName").getAsString());
        assertEquals("副主任医师", doctor.get("doctorProfessionalTitleName").getAsString());
        // distinct().count() is 3 only if the avatar, certificate and work card each stored a
        // different value. A single image reused for every field would fail this check.
        assertEquals(3, Arrays.asList(doctor.get("doctorHeadPhoto").getAsString(), doctor.get("medicalQualificationCertificate").getAsString(),
                doctor.get("employeeCard").getAsString()).stream().distinct().count());
        assertEquals("WAITING", AppPreferences.getInstance().getUserInfo().getDoctorExamineStatus());

        // Confirm on step 3 leads back to the main screen, where the tab must now show the waiting
        // status text.
        MainActivity main = open(step3.findViewById(R.id.tv_confirm), MainActivity.class);
        mineTab(main);
        AppHost.runUntil(() -> "审核中".equals(text(main, R.id.tv_identity_status)));
    }

    @Test
    public void imageBrowserPagesThroughTheGivenImages() throws Exception {
        MainActivity main = StartTest.logIn();
        // Three generated photos of different colours, opened at index 1, the middle page.
        ImageBrowseActivity.launchWithImages(main, new ArrayList<>(Arrays.asList(Ui.photo("1.jpg", Color.RED).getPath(),
                Ui.photo("2.jpg", Color.GREEN).getPath(), Ui.photo("3.jpg", Color.BLUE).getPath())), 1);
        ImageBrowseActivity browser = (ImageBrowseActivity) AppHost.runUntil(() -> AppHost.current() instanceof ImageBrowseActivity);
        ViewPager pager = browser.findViewById(R.id.imageBrowseViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // ViewPager keeps one page on each side of the current one. At page 2 of 3 that means
        // pages 1 and 2, so two children, and both images must have loaded.
        AppHost.runUntil(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Moving back to page 0 only checks the index, after a short run.
        AppHost.run(100);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void myFansArePagedWithNameSexAgeAndFollowTime() throws Exception {
        MyFansListActivity fans = open(mineTab(StartTest.logIn()).findViewById(R.id.ll_personal_my_fans), MyFansListActivity.class);
        RecyclerView list = list(fans, R.id.rv_my_fans_list);
        // Waits until the fans endpoint has been called twice before counting rows, so the count
        // sees the screen's final state.
        AppHost.runUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("selectMyFansList")).count() == 2);
        AppHost.run(500); // the screen asks for the first page twice as it starts
        // The first page holds 10 fans.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("李明", ((android.widget.TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("45岁", ((android.widget.TextView) first.findViewById(R.id.tv_age)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_sex).getVisibility());
        assertEquals("关注时间：2025.12.01 09:00", ((android.widget.TextView) first.findViewById(R.id.tv_attention_time)).getText().toString());
        // withText searches the whole list, so a fan further down the first page is found too.
        assertTrue(withText(list, "强子") != null);

        // Calls the load-more handler directly with the refresh layout, as a pull-up would.
        fans.onLoadMore(fans.findViewById(R.id.srl_my_fans_refresh));
        // The second page adds one fan (10 + 1 = 11), and the request asks for pageNum "2".
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("2", server.lastRequest("/doctorapp/usermanager/selectMyFansList").str("pageNum"));
    }

    @Test
    public void myRecommendationsListTakenAndNotTakenAndADeletedOneLeavesTheList() throws Exception {
        MainActivity main = StartTest.logIn();
        main.startActivity(new android.content.Intent(main, MyRecommendActivity.class));   // no screen of the app opens it
        MyRecommendActivity recommend = (MyRecommendActivity) AppHost.runUntil(() -> AppHost.current() instanceof MyRecommendActivity);
        ViewPager pager = recommend.findViewById(R.id.vp_my_recommend);
        // Fragment 0 holds the taken list and fragment 1 the not-taken list; each list is looked
        // up inside its fragment's view.
        RecyclerView taken = list(recommend.getSupportFragmentManager().getFragments().get(0).getView(), R.id.rv_my_recommend_list);
        assertEquals(2, taken.getAdapter().getItemCount());
        assertTrue(withText(taken, "硝苯地平控释片") != null && withText(taken, "退货x1") != null);

        pager.setCurrentItem(1);
        RecyclerView notTaken = list(recommend.getSupportFragmentManager().getFragments().get(1).getView(), R.id.rv_my_recommend_list);
        assertEquals(2, notTaken.getAdapter().getItemCount());
        assertTrue(withText(notTaken, "二甲双胍缓释片") != null);
        tapRow(notTaken, "二甲双胍缓释片");
        RecommendDrugDetailActivity detail = (RecommendDrugDetailActivity) AppHost.runUntil(() -> AppHost.current() instanceof RecommendDrugDetailActivity);
        // The tapped not-taken row opens its detail with diagnosisId 503; -1 would mean the extra
        // was missing.
        assertEquals(503, detail.getIntent().getIntExtra("diagnosisId", -1));
        // Deletes the first row in the detail screen and confirms the dialog.
        DrugScreens.click(DrugScreens.row(detail, R.id.rv_recommend_drug_detail, 0), R.id.tv_item_recommend_detail_header_delete);
        DrugScreens.tapDialog("确定");
        // The not-taken list drops from 2 to 1 while the taken list stays at 2: the delete affects
        // only the list it came from.
        AppHost.runUntil(() -> notTaken.getAdapter().getItemCount() == 1);
        assertEquals(2, taken.getAdapter().getItemCount());
    }
}
