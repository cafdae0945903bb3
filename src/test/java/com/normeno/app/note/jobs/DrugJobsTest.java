/*
 * Robolectric tests that drive the drug screens from a logged-in MainActivity and check both what
 * the screens show and what reached the server's JSON data. The DrugScreens helpers do the
 * clicking, typing, usage-dialog picks and row lookups, and AppHost.run or runUntil advances the
 * main looper until asynchronous loads settle. The cart lives in the DrugManager singleton, so it
 * carries across screens inside one test, and setUp empties it before each test. Most assertions
 * read server.data after a screen submits, which proves the request went out and not only that the
 * UI changed.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.DrugScreens.click;
import static com.normeno.app.note.jobs.DrugScreens.count;
import static com.normeno.app.note.jobs.DrugScreens.dialog;
import static com.normeno.app.note.jobs.DrugScreens.option;
import static com.normeno.app.note.jobs.DrugScreens.reached;
import static com.normeno.app.note.jobs.DrugScreens.tap;
import static com.normeno.app.note.jobs.DrugScreens.usage;
import static com.normeno.app.note.jobs.DrugScreens.row;
import static com.normeno.app.note.jobs.DrugScreens.tapDialog;
import static com.normeno.app.note.jobs.DrugScreens.text;
import static com.normeno.app.note.jobs.DrugScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.bean.drugs.DrugStoreBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.ui.activity.chat.ChatActivity;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.activity.drugs.CreateOftenUsePrescriptionActivity;
import com.normeno.app.note.ui.activity.patient.CreateRxActivity;
import com.normeno.app.note.ui.activity.patient.DoctorRecommendDrugActivity;
import com.normeno.app.note.ui.activity.patient.RecommendDrugDetailActivity;
import com.normeno.app.note.ui.activity.patient.RxDetailActivity;
import com.normeno.app.note.ui.activity.patient.SearchDiagnosisActivity;
import com.normeno.app.note.ui.activity.search.SearchMedicinalActivity;
import com.normeno.app.note.utils.CameraFileHelper;
import com.normeno.app.note.widget.audio.AudioRecorderHelper;
import com.normeno.app.note.ui.activity.drugs.SelectDrugStoreActivity;
import com.normeno.app.note.ui.activity.drugs.UseDrugsDetailActivity;
import com.normeno.app.note.ui.activity.drugs.UserDrugsHistoryActivity;
import com.normeno.app.note.ui.activity.drugs.ui.activity.SearchUserDrugHistoryActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The drug, prescription and recommendation jobs, each from the seed doctor's login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DrugJobsTest {

    /**
     * Read by the assertions through its data tree, which holds what the screens sent, such as
     * search logs, common drugs, prescriptions and recommendations.
     */
    private StubServer server;
    /**
     * The activity returned by the login, and the starting point for every navigation in these
     * tests.
     */
    private MainActivity main;

    /**
     * The logout comes before StartTest.logIn so the login does not reuse a saved session. The
     * cart is cleared after the login because DrugManager is a singleton and would otherwise keep
     * drugs from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        AppPreferences.getInstance().logout();
        main = StartTest.logIn();
        // the cart belongs to the patient whose chat or detail screen is open (ChatActivity sets the token)
        DrugManager.getInstance().clearDrugs();
        // These tests never open a chat, so the cart's token is set here before any drug screen
        // reads the cart.
        DrugManager.getInstance().setToken("3001");
    }

    /**
     * Looks only at the fragments the support manager holds directly, and returns the personal
     * tab's root view.
     */
    private View personal() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                return fragment.getView();
            }
        }
        // Fails the test with a clear message when the personal tab is not among the fragments,
        // which is better than a later NullPointerException.
        throw new AssertionError("no PersonalFragment");
    }


    private Activity drugStore() throws Exception {
        return DrugScreens.drugStore(main);
    }

    /**
     * Reads the named array under the "drug" object of the server data, such as "prescriptions" or
     * "commonPrescriptions".
     */
    private JsonArray drugData(String key) {
        return server.data.object("drug").getAsJsonArray(key);
    }

    /**
     * Returns the entry added most recently. For three entries it reads index 2. An empty array
     * throws an index error.
     */
    private static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    @Test
    public void catalogueListsClassesAndDrugsAndFillsTheCartWithUsage() throws Exception {
        // Opens the full catalogue from the drug store screen.
        click(drugStore(), R.id.ll_my_drug_store_all_drugs);
        AllDrugsActivity all = reached(AllDrugsActivity.class);
        // The first drug row is fetched before the class count is asserted, so that assertion runs
        // against a loaded list.
        View nifedipine = row(all, R.id.rv_drugs_list, 0);
        assertEquals(3, count(all, R.id.rv_all_drugs_class));
        assertEquals("硝苯地平控释片", text(nifedipine, R.id.tv_item_drug_info_name));
        assertEquals("到店库存 120", text(nifedipine, R.id.tv_item_drug_info_to_store_buy_stock));
        assertEquals("配送库存 480", text(nifedipine, R.id.tv_item_drug_info_distribution_stock));
        // This is the list price shown on the row. The cart later totals this same drug at 32.50,
        // so the two prices come from different fields.
        assertEquals("¥39.00", text(nifedipine, R.id.tv_item_drug_info_line_price));

        // usage(1, 0, "1") picks frequency option 1, take-method option 0 and dosage 1. The cart
        // assertions below show that option 1 is named 每日两次.
        click(nifedipine, R.id.tv_add_rx);
        usage(1, 0, "1");
        click(row(all, R.id.rv_drugs_list, 1), R.id.tv_add_rx);
        usage(0, 0, "2");
        // Two drugs have been added, so the cart badge reads 2.
        assertEquals("2", text(all, R.id.tv_rx_cart_num));
        // Tapping the already-added label on the second drug takes it out of the cart. The short
        // run lets the badge refresh from 2 to 1.
        click(row(all, R.id.rv_drugs_list, 1), R.id.tv_already_add_rx);
        AppHost.run(100);
        assertEquals("1", text(all, R.id.tv_rx_cart_num));
        // Only the first drug (id 101) remains, at index 0, with the usage picked in the dialog.
        DrugInfoBean inCart = DrugManager.getInstance().getDrugList().get(0);
        assertEquals(101, inCart.getYkqMedicinesId());
        assertEquals("每日两次", inCart.getMedicinesFrequencyName());
        assertEquals("口服", inCart.getMedicinesTakeMethodName());
        // The row is fetched again because the list rebinds after the cart changes.
        assertEquals(View.VISIBLE, row(all, R.id.rv_drugs_list, 0).findViewById(R.id.tv_already_add_rx).getVisibility());

        // Selects the second drug class. Its drug is out of stock, so it shows the down-status
        // label and no add button.
        row(all, R.id.rv_all_drugs_class, 1).performClick();
        View outOfStock = row(all, R.id.rv_drugs_list, 0, R.id.tv_item_drug_info_name, "二甲双胍缓释片");
        assertEquals(View.VISIBLE, outOfStock.findViewById(R.id.tv_item_drug_info_down_status).getVisibility());
        assertEquals(View.GONE, outOfStock.findViewById(R.id.tv_add_rx).getVisibility());

        click(all, R.id.all_drugs_rx_cart);
        CreateRxActivity rx = reached(CreateRxActivity.class);
        // The patient name loads asynchronously, so the assertions wait for it. The total is one
        // unit of the remaining drug at 32.50, which makes one row.
        AppHost.runUntil(() -> text(rx, R.id.tv_patient_name).equals("李明"));
        assertEquals("¥32.50", text(rx, R.id.tv_tv_recommend_drug_price));
        assertEquals(1, count(rx, R.id.rv_recommend_drug_list));
    }

    @Test
    public void searchSuggestsFindsAddsToOftenUsedAndClearsTheHistory() throws Exception {
        // This path reaches the catalogue from the personal tab, not from the drug store.
        click(personal(), R.id.rl_personal_drugs);
        click(reached(AllDrugsActivity.class), R.id.ll_all_drug_search);
        SearchMedicinalActivity search = reached(SearchMedicinalActivity.class);
        // Both the history text and the delete icon must appear before the history chips are
        // counted. The seed holds one history term, so there is one chip.
        AppHost.runUntil(() -> text(search, R.id.tv_search_history_text).length() > 0
                && search.findViewById(R.id.iv_del_history).getVisibility() == View.VISIBLE);
        assertEquals(1, ((android.view.ViewGroup) search.findViewById(R.id.tfl_search_history)).getChildCount());

        AppHost.run(600);   // the doctor starts typing after the screen's first half second
        type(search, R.id.et_medicinal_name, "硝苯");
        // Typing part of the name brings up fuzzy suggestions. Tapping the first one searches with
        // the full name.
        View suggestion = row(search, R.id.rv_fuzzy_search_list, 0);
        assertEquals("硝苯地平控释片", text(suggestion, R.id.tv_item_medicinal_name));
        suggestion.performClick();
        View found = row(search, R.id.mRecyclerView, 0);
        assertEquals(1, count(search, R.id.mRecyclerView));
        assertEquals("硝苯地平控释片", text(found, R.id.tv_item_drug_info_name));
        // The server logs the searched term under the doctor key, with the newest term at index 0.
        assertEquals("硝苯地平控释片", server.data.object("drug").getAsJsonObject("searchLog").getAsJsonArray("1001").get(0).getAsString());

        click(found, R.id.tv_add_often_drug);
        // Adding to the often-used drugs grows the doctor's common-drug list on the server to two
        // entries.
        AppHost.runUntil(() -> server.data.object("drug").getAsJsonObject("commonDrugs").getAsJsonArray("1001").size() == 2);
        // After the short run the row is fetched again, so its already-added label reflects the
        // rebind.
        AppHost.run(100);
        assertEquals(View.VISIBLE, row(search, R.id.mRecyclerView, 0).findViewById(R.id.tv_already_add_often_drug).getVisibility());

        // Clearing the history needs the dialog's confirmation. Afterwards both the icon and the
        // server log are empty.
        click(search, R.id.iv_del_history);
        tapDialog("确定");
        AppHost.runUntil(() -> search.findViewById(R.id.iv_del_history).getVisibility() == View.GONE);
        assertEquals(0, server.data.object("drug").getAsJsonObject("searchLog").getAsJsonArray("1001").size());
    }

    @Test
    public void drugStorePrescribesOftenUsedDrugsAndDeletesThem() throws Exception {
        Activity store = drugStore();
        // The first often-used drug in the seed is the one added here with usage.
        View aspirin = row(store, R.id.rv_often_use_drugs_list, 0);
        assertEquals("阿司匹林肠溶片", text(aspirin, R.id.tv_item_drug_info_name));
        click(aspirin, R.id.tv_add_rx);
        usage(0, 0, "1");
        assertEquals("1", text(store, R.id.tv_rx_cart_num));

        click(store, R.id.ll_my_drug_store_search);
        SearchMedicinalActivity search = reached(SearchMedicinalActivity.class);
        // This search types the name and presses the search button, without using the suggestion
        // list.
        type(search, R.id.et_medicinal_name, "硝苯");
        click(search, R.id.tv_search);
        click(row(search, R.id.mRecyclerView, 0), R.id.tv_add_rx);
        usage(0, 0, "1");
        // The cart badge on the search screen counts the drug added from the store as well,
        // because both screens read the same DrugManager.
        assertEquals("2", text(search, R.id.tv_rx_cart_num));
        search.finish();
        // After the search screen finishes, the store shows 2 as well, because the count comes
        // from the shared cart.
        AppHost.runUntil(() -> AppHost.current() == store);
        assertEquals("2", text(store, R.id.tv_rx_cart_num));

        // Deleting through the row's delete button removes the often-used drug both from the list
        // and from the server's common-drug list.
        click(row(store, R.id.rv_often_use_drugs_list, 0), R.id.btnDelete);
        AppHost.runUntil(() -> count(store, R.id.rv_often_use_drugs_list) == 0);
        assertEquals(0, server.data.object("drug").getAsJsonObject("commonDrugs").getAsJsonArray("1001").size());

        // Switches to the common prescription tab. The seed prescription holds one drug.
        click(store, R.id.rl_my_drug_store_prescription);
        View common = row(store, R.id.rv_often_use_prescription_list, 0);
        assertEquals("临床诊断: 原发性高血压", text(common, R.id.tv_often_use_rx_diagnosis_name));
        assertEquals("共1种药", text(common, R.id.tv_often_use_rx_drug_num));
        // Deleting it empties both the list and the server's commonPrescriptions array.
        click(common, R.id.item_often_use_rx_delete);
        AppHost.runUntil(() -> count(store, R.id.rv_often_use_prescription_list) == 0);
        assertEquals(0, drugData("commonPrescriptions").size());

        click(store, R.id.view_rx_cart);
        CreateRxActivity rx = reached(CreateRxActivity.class);
        AppHost.runUntil(() -> text(rx, R.id.tv_patient_name).equals("李明"));
        // Two drugs at one unit each. The total 48.30 minus the first drug's 32.50 gives 15.80 for
        // the second.
        assertEquals("¥48.30", text(rx, R.id.tv_tv_recommend_drug_price));
        assertEquals(2, count(rx, R.id.rv_recommend_drug_list));
    }

    @Test
    public void commonPrescriptionIsCreatedListedAndEdited() throws Exception {
        Activity store = drugStore();
        click(store, R.id.rl_my_drug_store_prescription);
        // Waits for the existing common prescription to load before the create button is pressed.
        row(store, R.id.rv_often_use_prescription_list, 0);
        click(store, R.id.tv_create_often_use_prescription);
        CreateOftenUsePrescriptionActivity create = reached(CreateOftenUsePrescriptionActivity.class);
        click(create, R.id.ll_create_prescription_diagnosis_layout);
        Activity search = reached(SearchDiagnosisActivity.class);
        // The diagnosis screen gets 700 ms before typing, so its initial delay has passed.
        AppHost.run(700);
        type(search, R.id.et_diagnosis_name, "失眠");
        // Picking the first diagnosis returns to the create screen with it filled in.
        row(search, R.id.rv_diagnosis_list, 0).performClick();
        AppHost.runUntil(() -> AppHost.current() == create);
        // Each option call opens a field's bottom dialog and taps one of its buttons. The second
        // disease class later reads 急性病, the second always-eat choice 是, and the second
        // prescription time 2天.
        option(create, R.id.ll_create_prescription_disease_class_layout, R.id.tv_dialog_recommend_drug_bottom_second);
        option(create, R.id.ll_patient_action_layout, R.id.tv_dialog_recommend_drug_bottom_first);
        option(create, R.id.ll_always_eat_drug_layout, R.id.tv_dialog_recommend_drug_bottom_second);
        option(create, R.id.ll_rx_time_layout, R.id.tv_dialog_recommend_drug_bottom_second);
        click(create, R.id.ll_often_use_prescription_add_drug);
        AllDrugsActivity all = reached(AllDrugsActivity.class);
        View nifedipine = row(all, R.id.rv_drugs_list, 0);
        // Opened from the common prescription form, the catalogue row offers 加入常用处方 in place of
        // the cart button.
        assertEquals("加入常用处方", text(nifedipine, R.id.tv_add_often_drug));
        click(nifedipine, R.id.tv_add_often_drug);
        // Frequency option 2 and dosage 2. The server later stores frequency id 3 and dosage "2"
        // for this drug.
        usage(2, 0, "2");
        all.finish();
        AppHost.runUntil(() -> AppHost.current() == create);
        assertEquals(1, count(create, R.id.rv_recommend_drug_list));
        // The save control is found by its label text, not by an id.
        tap(create.getWindow().getDecorView(), "保存");
        // The list holds the seed prescription plus the new one, so it reaches two.
        AppHost.runUntil(() -> AppHost.current() == store && count(store, R.id.rv_often_use_prescription_list) == 2);

        // The new prescription is listed first. Opening it reloads every field the form saved.
        View created = row(store, R.id.rv_often_use_prescription_list, 0);
        assertEquals("临床诊断: 失眠", text(created, R.id.tv_often_use_rx_diagnosis_name));
        click(created, R.id.ll_item_often_use_rx_layout);
        CreateOftenUsePrescriptionActivity edit = reached(CreateOftenUsePrescriptionActivity.class);
        AppHost.runUntil(() -> text(edit, R.id.tv_create_prescription_diagnosis).equals("失眠"));
        assertEquals("2天", text(edit, R.id.tv_rx_time));
        assertEquals("急性病", text(edit, R.id.tv_create_prescription_disease_class));
        assertEquals("是", text(edit, R.id.tv_always_eat_drug));
        // The edit changes only the disease class to the third option, which is stored as
        // diseasesType 2.
        option(edit, R.id.ll_create_prescription_disease_class_layout, R.id.tv_dialog_recommend_drug_bottom_third);
        tap(edit.getWindow().getDecorView(), "保存");
        AppHost.runUntil(() -> AppHost.current() == store);

        // The edited prescription is the last entry in the server array. Its fields trace back to
        // the picks: the first mobility option gives 0, and the second prescription time gives 2
        // days.
        JsonObject saved = last(drugData("commonPrescriptions"));
        assertEquals(14, saved.get("diagnosisId").getAsInt());
        assertEquals(2, saved.get("diseasesType").getAsInt());
        assertEquals(0, saved.get("mobilityFlag").getAsInt());
        assertEquals(2, saved.get("effecDays").getAsInt());
        JsonObject drug = saved.getAsJsonArray("medicineList").get(0).getAsJsonObject();
        assertEquals(101, drug.get("ykqMedicinesId").getAsInt());
        assertEquals(3, drug.get("medicinesFrequencyId").getAsInt());
        assertEquals("2", drug.get("medicinesDosageStatusNubmer").getAsString());
    }

    @Test
    public void prescriptionIsWrittenSavedAsCommonSubmittedAndSigned() throws Exception {
        // Resets the signing SDK before any screen opens, because the submission below goes
        // through its download prompt and signing flow.
        DrugScreens.freshSigningSdk();
        Activity store = drugStore();
        click(store, R.id.rl_my_drug_store_prescription);
        // Starting from the seed common prescription fills the form with its diagnosis, 3 days and
        // one drug at 32.50.
        click(row(store, R.id.rv_often_use_prescription_list, 0), R.id.tv_often_use_rx);
        CreateRxActivity rx = reached(CreateRxActivity.class);
        AppHost.runUntil(() -> text(rx, R.id.tv_patient_name).equals("李明") && text(rx, R.id.tv_create_rx_diagnosis).equals("原发性高血压"));
        assertEquals("3天", text(rx, R.id.tv_rx_time));
        assertEquals("¥32.50", text(rx, R.id.tv_tv_recommend_drug_price));

        click(rx, R.id.ll_often_use_rx_add_drug);
        click(reached(AllDrugsActivity.class), R.id.ll_all_drug_search);
        SearchMedicinalActivity search = reached(SearchMedicinalActivity.class);
        type(search, R.id.et_medicinal_name, "阿司匹林");
        click(search, R.id.tv_search);
        // Tapping the row's info area, not its add button, picks the drug and returns to the
        // prescription, which now has two rows.
        row(search, R.id.mRecyclerView, 0).findViewById(R.id.rl_drug_info_layout).performClick();
        AppHost.runUntil(() -> AppHost.current() == rx);
        assertEquals(2, count(rx, R.id.rv_recommend_drug_list));
        click(row(rx, R.id.rv_recommend_drug_list, 1), R.id.rl_item_drug_use_layout);
        // The second drug gets frequency option 1, take-method option 1 and dosage 1. The chat
        // message below shows these as 每日两次 and 含服.
        usage(1, 1, "1");
        click(row(rx, R.id.rv_recommend_drug_list, 0), R.id.iv_drug_num_add);
        // The first drug's quantity goes to 2, so 2 × 32.50 + 15.80 = 80.80.
        assertEquals("¥80.80", text(rx, R.id.tv_tv_recommend_drug_price));

        tap(rx.getWindow().getDecorView(), "保存常用");
        // Saving as common overwrites the seed common prescription at index 0, whose medicine list
        // grows to two.
        AppHost.runUntil(() -> drugData("commonPrescriptions").get(0).getAsJsonObject().getAsJsonArray("medicineList").size() == 2);

        click(rx, R.id.tv_submit_rx);
        tapDialog("确定");
        // The short run lets the confirmation dialog close before the download prompt is tapped.
        AppHost.run(200);
        tapDialog("去下载");
        // DrugScreens.signing drives the signing flow until the chat screen is on top.
        DrugScreens.signing(() -> AppHost.current() instanceof ChatActivity);
        ChatActivity chat = (ChatActivity) AppHost.current();
        // The issued prescription is the last server entry. Its total matches the screen, its
        // uniqueId keys the signed data, and submitting empties the cart.
        JsonObject issued = last(drugData("prescriptions"));
        assertEquals("2001", issued.get("patientId").getAsString());
        assertEquals("80.80", issued.get("sumPrice").getAsString());
        assertTrue(server.data.object("signedData").has(issued.get("uniqueId").getAsString()));
        assertTrue(DrugManager.getInstance().getDrugList().isEmpty());

        HomeUi.shows(chat,
                "处方\n硝苯地平控释片 硝苯地平 ×2  每日一次、每次1片、口服\n阿司匹林肠溶片 阿司匹林 ×1  每日两次、每次1片、含服");
        ListView messages = ChatJobsTest.find(ChatJobsTest.chatView(chat), ListView.class, null);
        // getChildAt counts only the visible children, so the adapter position is offset by the
        // first visible position. For example, the last of 10 items with 4 first visible is child
        // 5.
        int last = messages.getCount() - 1;
        messages.performItemClick(messages.getChildAt(last - messages.getFirstVisiblePosition()), last, last);
        // The detail screen receives the issued prescription's id as its rx_id extra.
        assertEquals(issued.get("id").getAsString(), reached(RxDetailActivity.class).getIntent().getStringExtra("rx_id"));
    }

    @Test
    public void aRecordsPrescriptionShowsItsImageAndAValidOneIsVoided() throws Exception {
        RxDetailActivity rx = DrugScreens.firstRx(main);
        ImageView image = rx.findViewById(R.id.iv_show_diagnosis_url);
        // The diagnosis image loads asynchronously from the server and shows once it becomes a
        // BitmapDrawable.
        AppHost.runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(server.lastRequest("/drug/rx/image/503.png") != null);
        assertEquals(View.VISIBLE, rx.findViewById(R.id.tv_rx_detail_invalid_rx).getVisibility());

        // Voiding needs the dialog's 是. Afterwards the void button hides, the update button shows,
        // and the server marks the third prescription INVALID.
        click(rx, R.id.tv_rx_detail_invalid_rx);
        tapDialog("是");
        AppHost.runUntil(() -> rx.findViewById(R.id.tv_rx_detail_update_rx).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rx.findViewById(R.id.tv_rx_detail_invalid_rx).getVisibility());
        assertEquals("INVALID", drugData("prescriptions").get(2).getAsJsonObject().get("prescriptionStatus").getAsString());

        // Updating a voided prescription opens the prescription form.
        click(rx, R.id.tv_rx_detail_update_rx);
        reached(CreateRxActivity.class);
    }

    @Test
    public void recommendationWithQuantitiesNotesAndAVoiceMemoShowsInThePatientsHistoryPlaysAndIsDeleted() throws Exception {
        // The recommendation starts from the recommend button on the patient's row in the patient
        // list.
        PatientJobsTest.patientRow(main, "李明").findViewById(R.id.rtv_recommend).performClick();
        Activity recommend = reached(DoctorRecommendDrugActivity.class);
        AppHost.runUntil(() -> text(recommend, R.id.tv_recommend_patient_name).equals("李明"));
        click(recommend, R.id.ll_add_drug);
        row(reached(AllDrugsActivity.class), R.id.rv_drugs_list, 0).findViewById(R.id.rl_drug_info_layout).performClick();
        AppHost.runUntil(() -> AppHost.current() == recommend);
        // The first drug's quantity goes to 2 before the second drug is picked, and the total then
        // reads 80.80.
        click(row(recommend, R.id.rv_doctor_recommend_drug_list, 0), R.id.iv_drug_num_add);
        click(recommend, R.id.ll_add_drug);
        row(reached(AllDrugsActivity.class), R.id.rv_drugs_list, 1).findViewById(R.id.rl_drug_info_layout).performClick();
        AppHost.runUntil(() -> AppHost.current() == recommend);
        assertEquals("¥80.80", text(recommend, R.id.tv_tv_recommend_drug_price));
        // each drug its own usage, picked in the dialog with the server's dictionaries
        click(row(recommend, R.id.rv_doctor_recommend_drug_list, 0), R.id.rl_item_drug_use_layout);
        // The first drug gets frequency option 0, take-method option 0 and dosage 2, shown as 每日一次
        // 一次2片 口服.
        usage(0, 0, "2");
        click(row(recommend, R.id.rv_doctor_recommend_drug_list, 1), R.id.rl_item_drug_use_layout);
        // The second drug gets frequency option 2 and take-method option 1, which the server
        // stores as frequency id 3 and take-method id 2.
        usage(2, 1, "1");
        View first = row(recommend, R.id.rv_doctor_recommend_drug_list, 0);
        assertEquals("每日一次 一次2片 口服", text(first, R.id.tv_item_drug_day_of_times) + " "
                + text(first, R.id.tv_item_drug_times_of_bags) + " " + text(first, R.id.tv_item_drug_eat_way));
        type(recommend, R.id.et_symptoms_described, "头痛三天");
        type(recommend, R.id.et_doctor_diagnostic_explanation, "注意休息");

        click(recommend, R.id.ll_voice_record_layout);
        View memo = dialog();
        click(memo, R.id.rl_voice_memo_status);
        // Starting the recording and idling the main looper 3.5 s lets the countdown advance
        // before the stop tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        click(memo, R.id.rl_voice_memo_status);
        // The first three characters of the countdown text are a prefix. The rest parses as whole
        // seconds, which must be above 2 after 3.5 s.
        int seconds = Integer.parseInt(text(memo, R.id.tv_countdown).substring(3));
        // what the host's recorder wrote into the file the app gave it
        byte[] sound = "aac voice memo".getBytes(StandardCharsets.UTF_8);
        // The file path comes from AudioRecorderHelper, so the upload sends these bytes.
        Files.write(Paths.get(AudioRecorderHelper.getInstance(CameraFileHelper.getFileDir() + "/voice").getFilePath()), sound);
        click(memo, R.id.tv_dialog_voice_save);
        assertTrue(seconds > 2);
        assertEquals("已录音 " + seconds + "''", text(recommend, R.id.tv_show_record_time));

        click(recommend, R.id.tv_recommend_drug_submit);
        tapDialog("确定");
        // Waits for both the success toast and the screen leaving, which shows that the submit
        // finished.
        AppHost.runUntil(() -> DrugScreens.shownToasts().contains("提交成功") && AppHost.current() != recommend);
        JsonObject saved = last(drugData("recommendations"));
        assertEquals("2001", saved.get("patientId").getAsString());
        assertEquals("头痛三天", saved.get("symptom").getAsString());
        assertEquals("注意休息", saved.get("diagnosis").getAsString());
        assertEquals("80.80", saved.get("orderTotalPrice").getAsString());
        assertEquals(String.valueOf(seconds), saved.get("voiceTime").getAsString());
        JsonObject second = saved.getAsJsonArray("medicines").get(1).getAsJsonObject();
        assertEquals(2, saved.getAsJsonArray("medicines").get(0).getAsJsonObject().get("medicinesCount").getAsInt());
        // Reads the second medicine's frequency id, dosage and take-method id as 3, 1 and 2,
        // matching the usage picks.
        assertEquals("3 1 2", second.get("medicinesFrequencyId") + " " + second.get("medicinesDosageStatusNubmer").getAsString()
                + " " + second.get("medicinesTakeMethodId"));
        String voice = saved.get("diagnosisRideoPath").getAsString();
        // Downloading the stored voice URL and comparing bytes proves the memo was uploaded and
        // served back unchanged.
        assertArrayEquals(sound, download(voice));

        // the patient's recommendation history shows it first, and its detail plays the memo
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps every player created, so the playback check can inspect the one made last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity patient = PatientJobsTest.openDetail(main, "李明");
        click(patient, R.id.tv_patient_detail_tab_recommend);
        AppHost.runUntil(() -> patient.findViewById(R.id.rv_recommend_drug_list) != null);
        View newest = row(patient, R.id.rv_recommend_drug_list, 0);
        assertEquals("用药说明：注意休息", text(newest, R.id.tv_item_recommend_drug_doctor_instructions));
        // The new recommendation sits first among three.
        assertEquals(3, count(patient, R.id.rv_recommend_drug_list));
        newest.performClick();
        Activity detail = reached(RecommendDrugDetailActivity.class);
        // Detail rows are the header, one row per drug, then the voice footer at index 3.
        View header = row(detail, R.id.rv_recommend_drug_detail, 0);
        assertEquals("李明·男·45岁·内科", text(header, R.id.tv_item_recommend_detail_header_name));
        assertEquals("头痛三天", text(header, R.id.tv_item_recommend_detail_header_symptoms_described));
        assertEquals("用法: 每日一次  2  口服", text(row(detail, R.id.rv_recommend_drug_detail, 1), R.id.item_recommend_drug_detail_usage));
        assertEquals("用法: 每日三次  1  含服", text(row(detail, R.id.rv_recommend_drug_detail, 2), R.id.item_recommend_drug_detail_usage));
        View footer = row(detail, R.id.rv_recommend_drug_detail, 3);
        assertEquals(seconds + "''", text(footer, R.id.tv_item_recommend_detail_footer_voice_time));

        click(footer, R.id.rl_recommend_detail_footer_voice_layout);
        AppHost.run(100);
        // The last player created must have the memo URL as its source and must be playing.
        assertEquals(DataSource.toDataSource(voice), shadowOf(players.get(players.size() - 1)).getDataSource());
        assertTrue(players.get(players.size() - 1).isPlaying());

        click(header, R.id.tv_item_recommend_detail_header_delete);
        tapDialog("确定");
        // Deleting needs confirmation, then shows a toast and returns to the patient screen.
        AppHost.runUntil(() -> DrugScreens.shownToasts().contains("删除成功") && AppHost.current() == patient);
        // The server's recommendations array holds four entries after the delete, while the
        // patient's list drops to two.
        assertEquals(4, drugData("recommendations").size());
        AppHost.runUntil(() -> count(patient, R.id.rv_recommend_drug_list) == 2);
    }

    /**
     * Reads the whole response body. The try-with-resources block closes the stream even when
     * reading fails.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void prescriptionHistoryListsSearchesByPatientAndShowsTheDetail() throws Exception {
        click(personal(), R.id.rl_personal_recommend);
        Activity history = AppHost.runUntil(() -> AppHost.current() instanceof UserDrugsHistoryActivity);
        View newest = row(history, R.id.rv_use_drugs_history_list, 0);
        // The personal tab's recommend row opens the prescription history, with three entries and
        // the newest first.
        assertEquals(3, count(history, R.id.rv_use_drugs_history_list));
        assertEquals("小李", text(newest, R.id.tv_user_drug_history_patient_name));
        assertEquals("未取药", text(newest, R.id.tv_user_drug_history_status));

        newest.performClick();
        Activity detail = AppHost.runUntil(() -> AppHost.current() instanceof UseDrugsDetailActivity);
        // The detail loads asynchronously, so the wait is on the price text before the other
        // fields are read.
        AppHost.runUntil(() -> text(detail, R.id.tv_use_drug_detail_price).equals("¥65.00"));
        assertEquals("处方姓名: 李明", text(detail, R.id.tv_use_drug_detail_use_rx_name));
        assertEquals("性别: 男", text(detail, R.id.tv_use_drug_detail_use_rx_sex));
        assertEquals("x2", text(row(detail, R.id.rv_use_drug_detail_drugs_list, 0), R.id.tv_drug_num));
        detail.finish();

        // The short run puts the history screen back on top before its search field is clicked.
        AppHost.run(100);
        click(history, R.id.et_use_drugs_history);
        Activity search = AppHost.runUntil(() -> AppHost.current() instanceof SearchUserDrugHistoryActivity);
        type(search, R.id.et_patient_name, "王");
        click(search, R.id.tv_search);
        // Searching 王 matches exactly one history entry.
        assertEquals("芳芳", text(row(search, R.id.mRecyclerView, 0), R.id.tv_user_drug_history_patient_name));
        assertEquals(1, count(search, R.id.mRecyclerView));
        assertEquals("已取药", text(row(search, R.id.mRecyclerView, 0), R.id.tv_user_drug_history_status));
        search.finish();

        AppHost.run(100);
        click(history, R.id.et_use_drugs_history);
        // The second condition skips the finished search activity until the new instance is
        // current.
        Activity again = AppHost.runUntil(() -> AppHost.current() instanceof SearchUserDrugHistoryActivity && AppHost.current() != search);
        // The earlier search saved the name, so the history layout shows. Clearing it empties the
        // names kept in AppPreferences.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history_layout).getVisibility());
        click(again, R.id.iv_del_history);
        tapDialog("确定");
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history_layout).getVisibility());
        assertTrue(AppPreferences.getInstance().getSearchPatientNames().isEmpty());
    }

    @Test
    public void pharmacyPickCallsNavigatesAndReturnsThePharmacy() throws Exception {
        // Granting the call permission lets the call dialog's button hand out a dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Installing the map app's package makes the navigation dialog offer it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);

        Activity stores = AppHost.start(new Intent(main, SelectDrugStoreActivity.class), 7);   // no screen of the app opens it
        View first = row(stores, R.id.rv_select_store_list, 0);
        // Called once here to take the intents started so far, so the later get(0) calls see only
        // the intents each tap starts.
        DrugScreens.handedOut(stores);
        assertEquals("附近共2家药店", text(stores, R.id.tv_near_store_num));
        assertEquals("中心大药房", text(first, R.id.tv_item_drug_store_name));

        click(first, R.id.tv_item_drug_store_phone);
        click(dialog(), R.id.tv_dialog_call_phone);
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = DrugScreens.handedOut(stores).get(0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the first pharmacy's number as a tel: URI.
        assertEquals("tel:01080000001", dial.getDataString());

        click(first, R.id.tv_item_drug_store_distance);
        click(dialog(), R.id.tv_map_baidu);
        Uri map = DrugScreens.handedOut(stores).get(0).getData();
        // The regex keeps the text between "latlng:" and the next "|", then splits it into
        // latitude and longitude.
        String[] latLng = map.toString().replaceAll(".*latlng:([^|]*)\\|.*", "$1").split(",");
        // The URI's coordinates are the pharmacy's shifted by 0.006 and 0.0065, for example
        // 39.9087 becomes 39.9147, checked to within 0.001.
        assertEquals(39.9087 + 0.006, Double.parseDouble(latLng[0]), 0.001);
        assertEquals(116.3975 + 0.0065, Double.parseDouble(latLng[1]), 0.001);
        assertTrue(map.toString().startsWith("baidumap://map/direction"));

        // Tapping the row returns the pharmacy with result code 201 and finishes the screen.
        first.performClick();
        assertEquals(201, shadowOf(stores).getResultCode());
        assertEquals(1, ((DrugStoreBean) shadowOf(stores).getResultIntent().getSerializableExtra("drugStoreBean")).getId());
        assertTrue(stores.isFinishing());
    }
}
