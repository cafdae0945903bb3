/*
 * Robolectric tests that push the drug screens into their refusals: the cart's kind and narcotic
 * limits, empty search and usage input, missing diagnoses, server data that changed after a screen
 * loaded, a too-short voice memo, and no pharmacies or map app. setUp logs in and resets the
 * shared DrugManager cart, as the job tests do. To reach an edge state, tests either edit
 * server.data directly or put Gson-built beans straight into the cart, bypassing the UI.
 * expectToast then wraps the action that must be refused.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.DrugScreens.click;
import static com.normeno.app.note.jobs.DrugScreens.dialog;
import static com.normeno.app.note.jobs.DrugScreens.expectToast;
import static com.normeno.app.note.jobs.DrugScreens.reached;
import static com.normeno.app.note.jobs.DrugScreens.row;
import static com.normeno.app.note.jobs.DrugScreens.tap;
import static com.normeno.app.note.jobs.DrugScreens.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.bean.drugs.DrugInfoBean;
import com.normeno.app.note.ui.activity.drugs.AllDrugsActivity;
import com.normeno.app.note.ui.activity.drugs.CreateOftenUsePrescriptionActivity;
import com.normeno.app.note.ui.activity.drugs.SelectDrugStoreActivity;
import com.normeno.app.note.ui.activity.drugs.UserDrugsHistoryActivity;
import com.normeno.app.note.ui.activity.drugs.ui.activity.SearchUserDrugHistoryActivity;
import com.normeno.app.note.ui.activity.patient.CreateRxActivity;
import com.normeno.app.note.ui.activity.patient.DoctorRecommendDrugActivity;
import com.normeno.app.note.ui.activity.search.SearchMedicinalActivity;
import com.normeno.app.note.ui.fragment.personal.PersonalFragment;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.DrugManager;
import com.normeno.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The rules and the harmless mistakes the drug jobs check for. */
@RunWith(RobolectricTestRunner.class)
public class DrugRulesTest {

    /**
     * Tests change this server's data to create stale or empty states.
     */
    private StubServer server;
    private MainActivity main;

    /**
     * Logs out before logging in so no saved session carries over, then empties the singleton cart
     * and sets its token.
     */
    @Before
    public void setUp() throws Exception {
        server = Stub.server();
        AppPreferences.getInstance().logout();
        main = StartTest.logIn();
        DrugManager.getInstance().clearDrugs();
        DrugManager.getInstance().setToken("3001");
    }

    /** A second narcotic drug in the catalogue, beside the seed's 盐酸曲马多片 in the third class. */
    private void addCodeine() {
        // Appended to the server's drug array. medicinesIsNumb true marks it as a narcotic, and
        // the stock of 9 lets it be offered.
        server.data.array("drugs").add(JsonParser.parseString("{\"ykqMedicinesId\": 105, \"areaId\": 3, \"medicinesName\": \"可待因片\","
                + " \"medicinesIsNumb\": true, \"medicinesSmartFacePrice\": \"12.00\", \"upDownStatus\": \"1\", \"medicinesDrugstoreStock\": 9}"));
    }

    /**
     * Gson's default parsing is lenient, so the JSON literals here can use unquoted keys and
     * single quotes. The bean goes straight into the cart, skipping the screens' limit checks.
     */
    private static DrugInfoBean inCart(String json) {
        DrugInfoBean drug = new Gson().fromJson(json, DrugInfoBean.class);
        DrugManager.getInstance().addDrug(drug);
        return drug;
    }

    @Test
    public void cartTakesAtMostFiveKindsAndTwoNarcoticBoxesADay() throws Exception {
        // a second narcotic drug in the catalogue, and a cart that already holds five kinds, two narcotic boxes
        addCodeine();
        Activity store = DrugScreens.drugStore(main);   // the chat's 开处方 starts an empty cart
        // The first narcotic, with 2 boxes already selected.
        inCart("{ykqMedicinesId: 104, medicinesIsNumb: true, selectMedicinesNums: 2, medicinesSmartFacePrice: '46.00',"
                + " medicinesLocalCityDrugstoreStock: 20, upDownStatus: 'UP'}");
        DrugInfoBean nifedipine = inCart("{ykqMedicinesId: 101, medicinesSmartFacePrice: '32.50'}");
        inCart("{ykqMedicinesId: 102}");
        inCart("{ykqMedicinesId: 103}");
        // The cart now holds five kinds.
        inCart("{ykqMedicinesId: 106}");
        click(store, R.id.ll_my_drug_store_all_drugs);
        AllDrugsActivity all = reached(AllDrugsActivity.class);
        // The drug list loads before the third class is selected.
        row(all, R.id.rv_drugs_list, 0);
        row(all, R.id.rv_all_drugs_class, 2).performClick();
        View codeine = row(all, R.id.rv_drugs_list, 1, R.id.tv_item_drug_info_name, "可待因片");
        // A sixth kind is refused.
        expectToast("最多只能添加5种药", () -> click(codeine, R.id.tv_add_rx));

        // Removing one kind leaves four, so the next refusal must come from the narcotic limit,
        // since 2 boxes are already taken.
        DrugManager.getInstance().removeDrug(nifedipine.getYkqMedicinesId());
        all.finish();
        AppHost.run(100);
        // Reopening the catalogue from the current screen binds it to the reduced cart.
        click(AppHost.current(), R.id.ll_my_drug_store_all_drugs);
        AllDrugsActivity again = reached(AllDrugsActivity.class);
        row(again, R.id.rv_drugs_list, 0);
        row(again, R.id.rv_all_drugs_class, 2).performClick();
        View secondNarcotic = row(again, R.id.rv_drugs_list, 1, R.id.tv_item_drug_info_name, "可待因片");
        expectToast("含麻药品每天限购2盒", () -> click(secondNarcotic, R.id.tv_add_rx));
        // The refused narcotic was not added, so four kinds remain.
        assertEquals(4, DrugManager.getInstance().getDrugList().size());

        click(again, R.id.all_drugs_rx_cart);
        CreateRxActivity rx = reached(CreateRxActivity.class);
        AppHost.run(2100); // the same toast shows again only after the first one's two seconds
        // Raising the narcotic's quantity on the prescription form is refused as well, and it
        // stays at 2.
        expectToast("含麻药品每天限购2盒", () -> click(row(rx, R.id.rv_recommend_drug_list, 0), R.id.iv_drug_num_add));
        assertEquals("2", DrugScreens.text(row(rx, R.id.rv_recommend_drug_list, 0), R.id.et_item_drug_num));
    }

    @Test
    public void searchAndUsageRefuseEmptyInput() throws Exception {
        Activity store = DrugScreens.drugStore(main);
        click(store, R.id.ll_my_drug_store_search);
        SearchMedicinalActivity search = reached(SearchMedicinalActivity.class);
        // Searching with an empty name is refused.
        expectToast("请输入药品名", () -> click(search, R.id.tv_search));
        search.finish();
        AppHost.runUntil(() -> AppHost.current() == store);

        click(row(store, R.id.rv_often_use_drugs_list, 0), R.id.tv_add_rx);
        // Confirming usage with an empty dosage is refused, adds nothing to the cart, and leaves
        // the dialog open.
        expectToast("请输入用量", () -> DrugScreens.usage(0, 0, ""));
        assertTrue(DrugManager.getInstance().getDrugList().isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void prescriptionFormsRefuseMissingFields() throws Exception {
        Activity store = DrugScreens.drugStore(main);
        // A cart drug lets the prescription form open with content, so only the diagnosis is
        // missing.
        inCart("{ykqMedicinesId: 101, medicinesSmartFacePrice: '32.50', medicinesLocalCityDrugstoreStock: 120}");
        click(store, R.id.rl_my_drug_store_prescription);
        click(store, R.id.tv_create_often_use_prescription);
        CreateOftenUsePrescriptionActivity common = reached(CreateOftenUsePrescriptionActivity.class);
        // The common prescription form refuses to save without a diagnosis.
        expectToast("请选择临床诊断", () -> tap(common.getWindow().getDecorView(), "保存"));
        common.finish();
        AppHost.runUntil(() -> AppHost.current() == store);

        click(store, R.id.view_rx_cart);
        CreateRxActivity rx = reached(CreateRxActivity.class);
        AppHost.runUntil(() -> DrugScreens.text(rx, R.id.tv_patient_name).equals("李明"));
        expectToast("请选择临床诊断", () -> click(rx, R.id.tv_submit_rx));
        // The seed's three prescriptions remain, so the refused submit sent nothing.
        assertEquals(3, server.data.object("drug").getAsJsonArray("prescriptions").size());
    }

    @Test
    public void historySearchNeedsANameAndATakenPrescriptionIsNotVoided() throws Exception {
        // Clicks the recommend row in whichever fragment is the personal tab.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                click(fragment.getView(), R.id.rl_personal_recommend);
            }
        }
        click(reached(UserDrugsHistoryActivity.class), R.id.et_use_drugs_history);
        SearchUserDrugHistoryActivity search = reached(SearchUserDrugHistoryActivity.class);
        // The patient-history search refuses an empty name.
        expectToast("请输入患者姓名", () -> click(search, R.id.tv_search));

        // Two back presses leave the search screen and the history screen.
        Ui.back();
        Ui.back();
        Activity rx = DrugScreens.firstRx(main);
        AppHost.runUntil(() -> rx.findViewById(R.id.tv_rx_detail_invalid_rx).getVisibility() == View.VISIBLE);
        JsonObject prescription = server.data.object("drug").getAsJsonArray("prescriptions").get(2).getAsJsonObject();
        // Changed after the detail screen has loaded, so the screen still offers voiding.
        prescription.addProperty("prescriptionStatus", "TAKEN");   // the patient took it meanwhile
        click(rx, R.id.tv_rx_detail_invalid_rx);
        // The void is refused and the server status stays TAKEN.
        expectToast("该处方不能作废", () -> tapDialog("是"));
        assertEquals("TAKEN", prescription.get("prescriptionStatus").getAsString());
    }

    @Test
    public void recommendationRefusesAShortVoiceMemoAndADeletedOneIsGone() throws Exception {
        PatientJobsTest.patientRow(main, "李明").findViewById(R.id.rtv_recommend).performClick();
        Activity recommend = reached(DoctorRecommendDrugActivity.class);
        click(recommend, R.id.ll_voice_record_layout);
        View memo = dialog();
        click(memo, R.id.rl_voice_memo_status);
        // Stopping right after starting is too short. The toast shows, and the stop icon stays
        // visible because recording goes on.
        expectToast("语音时间过短", () -> memo.findViewById(R.id.rl_voice_memo_status).performClick());
        assertEquals(View.VISIBLE, memo.findViewById(R.id.iv_dialog_voice_memo_stop).getVisibility());

        recommend.finish();
        Activity patient = PatientJobsTest.openDetail(main, "李明");
        click(patient, R.id.tv_patient_detail_tab_recommend);
        AppHost.runUntil(() -> patient.findViewById(R.id.rv_recommend_drug_list) != null);
        View first = row(patient, R.id.rv_recommend_drug_list, 0);
        // Emptied after the list loaded, so opening the row finds nothing on the server.
        server.data.object("drug").add("recommendations", new JsonArray());   // deleted on another device meanwhile
        first.performClick();
        AppHost.runUntil(() -> DrugScreens.shownToasts().contains("该推荐不存在"));
    }

    @Test
    public void recommendationKeepsTheNarcoticLimitAfterATripThatPicksNothing() throws Exception {
        addCodeine();
        PatientJobsTest.patientRow(main, "李明").findViewById(R.id.rtv_recommend).performClick();
        Activity recommend = reached(DoctorRecommendDrugActivity.class);
        AppHost.runUntil(() -> DrugScreens.text(recommend, R.id.tv_recommend_patient_name).equals("李明"));
        pick(recommend, 0, 0, "硝苯地平控释片");
        // Tramadol and codeine are added at one box each, so together they fill the daily limit of
        // 2.
        pick(recommend, 2, 0, "盐酸曲马多片");
        pick(recommend, 2, 1, "可待因片");
        click(recommend, R.id.ll_add_drug);
        reached(AllDrugsActivity.class);
        // Leaves the catalogue without a pick and returns to the recommendation.
        Ui.back();   // back without picking a drug
        AppHost.runUntil(() -> AppHost.current() == recommend);
        // Deleting the first drug moves tramadol to row 0. Raising it to 2 would make 3 narcotic
        // boxes, so it is refused and stays at 1.
        click(row(recommend, R.id.rv_doctor_recommend_drug_list, 0), R.id.iv_item_drug_delete);
        View tramadol = row(recommend, R.id.rv_doctor_recommend_drug_list, 0, R.id.tv_drug_name, "盐酸曲马多片 曲马多");
        expectToast("含麻药品每天限购2盒", () -> click(tramadol, R.id.iv_drug_num_add));
        assertEquals("1", DrugScreens.text(tramadol, R.id.et_item_drug_num));
    }

    /**
     * Opens the catalogue, waits for its first row, selects the class, and taps the named drug's
     * info area. That picks the drug and returns to the recommendation.
     */
    private static void pick(Activity recommend, int drugClass, int position, String name) throws Exception {
        click(recommend, R.id.ll_add_drug);
        AllDrugsActivity all = reached(AllDrugsActivity.class);
        row(all, R.id.rv_drugs_list, 0);
        row(all, R.id.rv_all_drugs_class, drugClass).performClick();
        row(all, R.id.rv_drugs_list, position, R.id.tv_item_drug_info_name, name).findViewById(R.id.rl_drug_info_layout).performClick();
        AppHost.runUntil(() -> AppHost.current() == recommend);
    }

    @Test
    public void noPharmacyNearbyShowsEmptyAndNavigationWithoutAMapAppExplains() throws Exception {
        // Removing the pharmacies from the root makes the list empty. The array is kept so it can
        // be restored after the empty screen closes.
        JsonArray pharmacies = server.data.root.remove("pharmacies").getAsJsonArray();
        Activity none = AppHost.start(new Intent(main, SelectDrugStoreActivity.class), -1);   // no screen of the app opens it
        // The empty view shows and the count reads 0.
        AppHost.runUntil(() -> none.findViewById(R.id.lib_status_view_empty).getVisibility() == View.VISIBLE);
        assertEquals("附近共0家药店", DrugScreens.text(none, R.id.tv_near_store_num));
        none.finish();
        AppHost.run(100);
        server.data.root.add("pharmacies", pharmacies);

        Activity stores = AppHost.start(new Intent(main, SelectDrugStoreActivity.class), 7);
        View first = row(stores, R.id.rv_select_store_list, 0);
        // Takes any intents started so far, so the emptiness check below sees only intents from
        // the distance tap.
        DrugScreens.handedOut(stores);
        click(first, R.id.tv_item_drug_store_distance);
        // No map app is installed in this test, so the distance tap explains this in a dialog and
        // starts no intent.
        assertTrue(DrugScreens.shows(dialog(), "请检查是否已安装"));
        assertTrue(DrugScreens.handedOut(stores).isEmpty());
        tapDialog("确定");
        // Confirming closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
