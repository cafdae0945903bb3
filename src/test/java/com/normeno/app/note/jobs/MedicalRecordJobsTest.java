/*
 * Drives a logged-in app against a stub server to check the medical record screen of a patient's
 * ongoing consultation and the diagnosis search opened from it. Each test gets a fresh server and
 * login in setUp, reaches the record through the patient detail, and acts on screens through
 * clicks, simulated touches and faked results from the host's gallery and camera. The first test
 * fills sections, adds photos, previews and saves, then checks the uploaded parts and the reloaded
 * record. The second test counts search requests on the server to check the search's debouncing,
 * paging, blank and no-match input, and the pick.
 */
package com.normeno.app.note.jobs;

import static com.normeno.app.note.jobs.PatientJobsTest.list;
import static com.normeno.app.note.jobs.PatientJobsTest.openDetail;
import static com.normeno.app.note.jobs.PatientJobsTest.rowText;
import static com.normeno.app.note.jobs.PatientJobsTest.text;
import static com.normeno.app.note.jobs.PatientJobsTest.toasted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.normeno.app.note.AppHost;
import com.normeno.app.note.R;
import com.normeno.app.note.StartTest;
import com.normeno.app.note.Stub;
import com.normeno.app.note.ui.activity.BaseSelectPictureActivity;
import com.normeno.app.note.ui.activity.main.MainActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordInputActivity;
import com.normeno.app.note.ui.activity.patient.MedicalRecordPreviewActivity;
import com.normeno.app.note.ui.activity.patient.PatientDetailActivity;
import com.normeno.app.note.ui.activity.patient.SearchDiagnosisActivity;
import com.normeno.app.note.utils.AppPreferences;
import com.normeno.app.note.utils.CameraHelper;
import com.normeno.stubserver.Multipart;
import com.normeno.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** Editing a consultation's medical record, and the diagnosis search it uses. */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobsTest {

    /**
     * Request path of the diagnosis search; searches() counts calls to it and lastRequest reads
     * the latest call's parameters.
     */
    private static final String SEARCH = "/dictionaries/searchDiagnosisDesc";

    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server comes first so that the login below already talks to it; the tests read its
        // recorded requests afterwards.
        server = Stub.server();
        // Logout runs before logIn so the login does not depend on what an earlier test left in
        // the preferences.
        AppPreferences.getInstance().logout();
        main = StartTest.logIn();
    }

    /** Lets the main looper finish what the last click posted (ButterKnife re-enables clicks that way). */
    @After
    public void settle() throws Exception {
        AppHost.run(100);
    }

    /** Opens the record of the patient's consultation in progress the way the detail does. */
    private Activity openRecord(String name) throws Exception {
        Activity detail = openDetail(main, name);
        RecyclerView records = list(detail, R.id.mRecyclerView);
        // Row 0 of the detail's list is the consultation whose record gets opened, so the wait
        // needs at least one row.
        AppHost.runUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet,
        // so the list gets time to create row 0's views.
        AppHost.run(100);
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_modify_medical_record).performClick();
        Activity record = AppHost.runUntil(() -> AppHost.current() instanceof MedicalRecordActivity);
        // The label alone is four characters; "姓名: 李明" has six, so a length above four means the
        // patient's name has arrived.
        AppHost.runUntil(() -> text(record, R.id.tv_medical_record_patient_name).length() > 4);
        return record;
    }

    /** Fills one of the record's text sections in its input screen and saves it. */
    private static void input(Activity record, int section, String first, String second) throws Exception {
        record.findViewById(section).performClick();
        Activity input = AppHost.runUntil(() -> AppHost.current() instanceof MedicalRecordInputActivity);
        ((EditText) input.findViewById(R.id.et_medical_record_input_first)).setText(first);
        // A null second value leaves the second field alone, for sections like the doctor's
        // conclusion that use only the first.
        if (second != null) {
            ((EditText) input.findViewById(R.id.et_medical_record_input_second)).setText(second);
        }
        input.findViewById(R.id.lib_title_bar_right_text).performClick();
        // Waiting for the record to be current again means the input screen accepted the save and
        // closed.
        AppHost.runUntil(() -> AppHost.current() == record);
    }

    /** A noisy JPEG of the given size, as a camera or the gallery would hold it. */
    private static File jpeg(File file, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Seeding with the size makes each size give the same pixels every run, and different
        // sizes give different files.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Random colour per pixel defeats JPEG compression, so the 600-pixel image is
                // large in bytes, which the compression check relies on.
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        // The gallery folder may not exist yet in the test's external storage, and ImageIO cannot
        // create it.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The last implicit intent the app handed to the host (the system picker or camera). */
    private static Intent hostIntent(String action) {
        // Walks the queue of activities started from the current screen; an intent with another
        // action is taken off the queue and dropped, and the first match is returned.
        for (Intent intent = shadowOf(AppHost.current()).getNextStartedActivity(); intent != null;
             intent = shadowOf(AppHost.current()).getNextStartedActivity()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("the app asked the host for no " + action);
    }

    private static void addPhoto(Activity record, int choice) throws Exception {
        RecyclerView pics = list(record, R.id.rv_pic_list);
        // The add cell sits at the end of the photo list while there is room for more photos.
        int last = pics.getAdapter().getItemCount() - 1;
        // Scrolling first makes sure the last row has a view holder to click.
        pics.scrollToPosition(last);
        AppHost.run(100);
        pics.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv_show_add).performClick();
        // The add cell opens a chooser dialog whose views are the album and camera choices.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        AppHost.run(200);
    }

    /** The host's gallery answers the pick with file Uris of these images. */
    private static void pick(Activity record, File... images) throws Exception {
        addPhoto(record, R.id.tv_photo_pick_album);
        Intent asked = hostIntent(Intent.ACTION_GET_CONTENT);
        // The app must ask for images of any type.
        assertEquals("image/*", asked.getType());
        Intent result = new Intent();
        // The first image starts the ClipData and the rest become extra items, as a multi-select
        // result would be; at least one image is required.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        result.setClipData(clip);
        // Delivers the gallery's answer to the record screen as the result of the intent it
        // started.
        shadowOf(record).receiveResult(asked, Activity.RESULT_OK, result);
        AppHost.run(200);
    }

    private static int pictures(Activity record) {
        // Counts the add cell too: two picked photos give 3, the camera photo gives 4, and six
        // more give 9 because the add cell is gone at the limit.
        return ((RecyclerView) record.findViewById(R.id.rv_pic_list)).getAdapter().getItemCount();
    }

    @Test
    public void recordIsEditedWithPhotosPreviewedUploadedAndSavedForTheNextRead() throws Exception {
        Activity record = openRecord("李明");
        assertEquals("姓名: 李明", text(record, R.id.tv_medical_record_patient_name));
        record.findViewById(R.id.tv_medical_record_next).performClick();
        // Moving on is refused while the chief complaint is empty.
        AppHost.runUntil(() -> toasted("主诉/现病史还没填写"));

        // the input keeps at most 300 characters, and saves only with both fields filled
        record.findViewById(R.id.rl_medical_record_chief_complaint_layout).performClick();
        Activity input = AppHost.runUntil(() -> AppHost.current() instanceof MedicalRecordInputActivity);
        EditText first = (EditText) input.findViewById(R.id.et_medical_record_input_first);
        // Typing 350 characters checks the cap: the field keeps 300 and the counter reads 300/300.
        first.setText(new String(new char[350]).replace('\0', '咳'));
        assertEquals(300, first.length());
        assertEquals("300/300", text(input, R.id.tv_medical_record_input_show_num_first));
        input.findViewById(R.id.lib_title_bar_right_text).performClick();
        AppHost.run(200);
        // With the second field still empty, saving leaves the input screen open.
        assertTrue(AppHost.current() == input);
        // The input screen is closed by hand so the record screen comes back unchanged.
        input.finish();
        AppHost.runUntil(() -> AppHost.current() == record);

        input(record, R.id.rl_medical_record_chief_complaint_layout, "咽痛两天", "两天前受凉后咽痛，伴轻度咳嗽");
        assertEquals("主诉：咽痛两天\n现病史：两天前受凉后咽痛，伴轻度咳嗽",
                text(record, R.id.tv_medical_record_chief_complaint));
        input(record, R.id.rl_medical_record_old_medical_history_layout, "无", "青霉素过敏");
        input(record, R.id.rl_medical_record_doctor_conclusion_layout, "多喝水，清淡饮食", null);
        assertEquals("多喝水，清淡饮食", text(record, R.id.tv_medical_record_doctor_summary));

        // photos: two from the gallery (one large), one from the camera, then six more up to the limit of 9
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/gallery");
        File large = jpeg(new File(gallery, "large.jpg"), 600);
        pick(record, large, jpeg(new File(gallery, "small.jpg"), 40));
        assertEquals(3, pictures(record));

        addPhoto(record, R.id.tv_photo_pick_camera);
        Intent capture = hostIntent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content Uri from the app's file provider instead of a plain file
        // Uri.
        assertEquals("com.normeno.app.note.fileprovider", output.getAuthority());
        assertTrue(output.getPath().endsWith(CameraHelper.getPhotoFile().getName()));
        // the camera writes its picture into the file behind the Uri and answers without data
        jpeg(CameraHelper.getPhotoFile(), 50);
        shadowOf(record).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.run(200);
        assertEquals(4, pictures(record));

        File[] six = new File[6];
        for (int i = 0; i < six.length; i++) {
            // Sizes 20 to 25 give six distinct images.
            six[i] = jpeg(new File(gallery, "more" + i + ".jpg"), 20 + i);
        }
        pick(record, six);
        assertEquals("the add cell is gone at 9 photos", 9, pictures(record));

        record.findViewById(R.id.tv_medical_record_next).performClick();
        Activity preview = AppHost.runUntil(() -> AppHost.current() instanceof MedicalRecordPreviewActivity);
        assertEquals("主诉:咽痛两天", text(preview, R.id.tv_preview_patient_chief_complaint));
        assertEquals("药物过敏史: 青霉素过敏", text(preview, R.id.tv_preview_patient_allergy_history));
        assertEquals("医生: 张医生", text(preview, R.id.tv_preview_doctor_name));
        assertEquals(9, list(preview, R.id.rv_preview_pic_list).getAdapter().getItemCount());

        preview.findViewById(R.id.tv_medical_record_preview_save).performClick();
        Activity detail = AppHost.runUntil(() -> AppHost.current() instanceof PatientDetailActivity);
        AppHost.runUntil(() -> toasted("保存成功"));
        // Multipart parts of the batch photo upload sent when the preview is saved.
        List<Multipart.Part> uploaded = server.lastRequest("/api/medicalRecords/uploadMedicalRecordsPhoto/batch").files;
        assertEquals(9, uploaded.size());
        assertEquals("medicalRecordsPhoto", uploaded.get(0).name);
        long largest = 0;
        for (Multipart.Part part : uploaded) {
            largest = Math.max(largest, part.bytes.length);
        }
        // Every uploaded part is smaller than the 600-pixel original, so that photo was shrunk
        // before upload.
        assertTrue("the large photo was compressed", largest < large.length());

        RecyclerView records = list(detail, R.id.mRecyclerView);
        // The detail list shows the saved chief complaint once it reloads.
        AppHost.runUntil(() -> rowText(records, 0, R.id.tv_chief_complaint).equals("咽痛两天\n现病史：两天前受凉后咽痛，伴轻度咳嗽"));

        Ui.back();
        // Reopening loads the record from the server, so what shows now was saved, not kept in the
        // screen.
        Activity saved = openRecord("李明");
        assertEquals("既往病史：无\n药物过敏史：青霉素过敏",
                text(saved, R.id.tv_medical_record_old_medical_history));
        assertEquals(9, pictures(saved));
        // photoUrl is one comma-separated string holding the nine photo addresses sent with the
        // record.
        String[] urls = server.lastRequest("/api/medicalRecords/updateMedicalRecords").params.get("photoUrl").getAsString().split(",");
        assertEquals(9, urls.length);
        // Fetching the first address from the stub server and matching it with the first uploaded
        // part shows that the saved address points to what was uploaded.
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(urls[0]).build()).execute().body().bytes();
        assertArrayEquals(uploaded.get(0).bytes, served);
    }

    /** Pulls the list up past its end, as a finger would, to load more. */
    private static void pullUp(View refresh) throws Exception {
        // The gesture starts at 80% of the view's height and moves up 100 then 250 pixels before
        // lifting.
        float y = refresh.getHeight() * 0.8f;
        PatientJobsTest.touch(refresh, MotionEvent.ACTION_DOWN, y);
        PatientJobsTest.touch(refresh, MotionEvent.ACTION_MOVE, y - 100);
        PatientJobsTest.touch(refresh, MotionEvent.ACTION_MOVE, y - 250);
        PatientJobsTest.touch(refresh, MotionEvent.ACTION_UP, y - 250);
    }

    private int searches() {
        // Counts every recorded request to the search path, across all keywords and pages so far.
        int count = 0;
        for (StubServer.Request request : server.requests()) {
            count += request.path.equals(SEARCH) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void diagnosisSearchDebouncesPagesAndReturnsThePick() throws Exception {
        Activity record = openRecord("李明");
        record.findViewById(R.id.rl_medical_record_diagnosis_layout).performClick();
        Activity search = AppHost.runUntil(() -> AppHost.current() instanceof SearchDiagnosisActivity);
        AppHost.run(700);
        EditText name = (EditText) search.findViewById(R.id.et_diagnosis_name);
        // Two changes in quick succession must produce one request, made with the last text.
        name.setText("急");
        name.setText("炎");
        RecyclerView rows = list(search, R.id.rv_diagnosis_list);
        // The first page fills 10 rows.
        AppHost.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        assertEquals(1, searches());
        assertEquals("炎", server.lastRequest(SEARCH).str("keyword"));

        View refresh = search.findViewById(R.id.srl_diagnosis);
        // Scrolling to the last of the 10 rows puts the list at its end so the pull-up loads more.
        rows.scrollToPosition(9);
        AppHost.run(300);
        pullUp(refresh);
        // The second page adds 2 rows, making 12.
        AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("2", server.lastRequest(SEARCH).str("pageNo"));
        AppHost.run(400);
        rows.scrollToPosition(11);
        AppHost.run(300);
        // A second pull-up at row 11 must not ask again, because the 2-row second page was shorter
        // than the first page's 10.
        pullUp(refresh);
        AppHost.run(500);
        assertEquals("the last page was short: nothing more to load", 2, searches());

        // blank text asks nothing and empties the list; a name nothing matches shows the empty page
        name.setText("  ");
        AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 0);
        name.setText("骨折");
        AppHost.runUntil(() -> search.findViewById(R.id.lib_status_view_empty).getVisibility() == View.VISIBLE);
        // Only "骨折" added a request, making 3, so the blank text asked nothing.
        assertEquals(3, searches());

        name.setText("鼻炎");
        // A name with matches hides the empty page again and shows its two rows.
        AppHost.runUntil(() -> search.findViewById(R.id.lib_status_view_empty).getVisibility() != View.VISIBLE
                && rows.getAdapter().getItemCount() == 2);
        AppHost.run(100);
        assertEquals("慢性鼻炎", rowText(rows, 1, R.id.tv_item_search_diagnosis_name));
        // Clicking a row closes the search and hands that diagnosis back to the record screen.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.runUntil(() -> AppHost.current() == record);
        assertEquals("慢性鼻炎", text(record, R.id.tv_medical_record_diagnosis));
    }
}
