/*
 * Drives the lab and check record form under Robolectric. openForm and the lab test both reach
 * AddCheckTestActivity from a visit's HealthRecordActivity. pickItem round-trips through
 * SelectTxItemActivity by handing the picker's result intent back to the form. addAlbumPhoto goes
 * through the grid's last cell, the dialog's album row and a file Uri answer. Saves are then
 * checked in the fake server's data, on the visit's lab tab and in the image preview, while
 * rejected saves are checked by toast and an unchanged server call count.
 */
package com.fenlatro.doctor.ui.patient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.plan.SelectTxItemActivity;
import com.google.gson.JsonObject;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.ui.chatting.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A lab or check record with its item picked from the hospital's list and photos from the album.
 */
public class AddCheckTestTest extends RecordsTest {

    /**
     * The HealthRecordActivity for visit V3001 only acts as the caller whose started intent next
     * picks up. The returned form is the one startAty launched with the given record type, title
     * and visit JSON.
     */
    private AddCheckTestActivity openForm(int recordtype, String title, JsonObject visit) {
        Activity from = launch(HealthRecordActivity.class, new Intent().putExtra("prid", "V3001"));
        AddCheckTestActivity.startAty(from, recordtype, title, visit);
        return next(from, AddCheckTestActivity.class);
    }

    /** Picks, in SelectTxItemActivity opened by the form, the one row the keyword leaves. */
    private static String pickItem(AddCheckTestActivity form, int rcode, String keyword) {
        form.findViewById(R.id.tv_arrow).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        // getIntExtra falls back to 0, so a form that sends no rcode fails here for any nonzero
        // expected code, such as 105 for lab items or 106 for check items in the tests below.
        assertEquals(rcode, request.getIntExtra("rcode", 0));
        SelectTxItemActivity picker = launch(SelectTxItemActivity.class, request);
        tab(picker, 0);
        ((EditText) picker.findViewById(R.id.edt_search_box)).setText(keyword);
        // The keyword must narrow the first list to exactly one row, so that row 0 is the intended
        // item; "ggn" leaves 肝功能 and "CT" leaves 上腹部CT.
        assertEquals(1, lists(picker).get(0).getmAdapter().getItemCount());
        row(lists(picker).get(0), 0).performClick();
        assertTrue(picker.isFinishing());
        // Handing the picker's own result intent back to the form is what fills edt_content, which
        // the method then reads and returns.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return ((EditText) form.findViewById(R.id.edt_content)).getText().toString();
    }

    /** Adds a picture through the add cell, the album choice and the album's answer. */
    private static void addAlbumPhoto(AddCheckTestActivity form) throws Exception {
        GridView grid = (GridView) form.findViewById(R.id.grid_image);
        // The add cell sits last in the grid, at count - 1; with no photos yet it is the only
        // cell, at position 0.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        idleUntil(() -> true);
        ListView ways = (ListView) form.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        // Row 1 of the dialog's list is the album choice, and it must start an ACTION_PICK intent.
        ways.performItemClick(null, 1, 1);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a temporary file of 1234 zero bytes. That size is checked on the
        // saved record, and those bytes on the file the preview writes.
        File photo = File.createTempFile("liver", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[1234]);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void grantPhotos() {
        // With camera and storage granted, a tap on the add cell opens the choice dialog;
        // checkRecordNeedsDateAndPhotoAndPhotoNeedsPermission skips this and gets an AlertDialog
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void labRecordWithAlbumPhotoIsSavedListedAndItsPhotoShown() throws Exception {
        signIn();
        grantPhotos();
        HealthRecordActivity visit = launch(HealthRecordActivity.class, new Intent()
                .putExtra("name", "张伟").putExtra("prid", "V3001").putExtra("puid", "4001"));
        // The add button is pressed only after the visit's load has filled the activity's
        // mHealthRecord field.
        idleUntil(() -> ReflectionHelpers.getField(visit, "mHealthRecord") != null);
        visit.findViewById(R.id.btn_add).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();
        AddCheckTestActivity form = next(visit, AddCheckTestActivity.class);
        assertEquals("添加检验记录", form.getSupportActionBar().getTitle());

        pickToday(form.findViewById(R.id.tv_begindate));
        assertEquals("肝功能", pickItem(form, 105, "ggn"));
        addAlbumPhoto(form);
        GridView grid = (GridView) form.findViewById(R.id.grid_image);
        // Two cells: the picked photo at position 0 and the add cell after it.
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the photo cell must open ImagePreviewActivity, and the form must still save
        // afterwards.
        grid.performItemClick(null, 0, 0);
        next(form, ImagePreviewActivity.class);
        form.findViewById(R.id.btn_save).performClick();
        // The form finishes after a successful save; the server-error test below shows it staying
        // open otherwise.
        idleUntil(form::isFinishing);

        JsonObject saved = server.data.find("healthrecords", "subtitle", "肝功能");
        // The picked 肝功能 item sets recordsubtype 2001, and the upload kept the photo's 1234-byte
        // size.
        assertEquals(2001, saved.get("recordsubtype").getAsInt());
        assertEquals("V3001", saved.get("prid").getAsString());
        assertEquals(1234, saved.getAsJsonArray("images").get(0).getAsJsonObject().get("size").getAsInt());
        HealthRecordActivity again = launch(HealthRecordActivity.class, new Intent().putExtra("prid", "V3001"));
        // Reopening the visit, its lab tab (type 20) must reach five rows; row 0 is the new
        // record, since its detail holds the photo.
        idleUntil(() -> tab(again, 20).getmAdapter().getItemCount() == 5);

        row(tab(again, 20), 0).performClick();
        HealthRecordDetaActivity deta = next(again, HealthRecordDetaActivity.class);
        row(tab(deta, 0), 0).performClick();
        next(deta, ImagePreviewActivity.class);
        // ImagePreviewActivity writes the image it shows to the path stored under
        // SETTINGS_CROPIMAGE_OUTPUTPATH. The test waits for that file and compares it with the
        // uploaded bytes.
        File shown = new File(ECPreferences.getSharedPreferences()
                .getString(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH.name(), null));
        idleUntil(shown::exists);
        assertArrayEquals(new byte[1234], Files.readAllBytes(shown.toPath()));
    }

    @Test
    public void checkRecordNeedsDateAndPhotoAndPhotoNeedsPermission() {
        signIn();
        // Record type 60 makes this a check record; its item picker is reached with rcode 106, and
        // 上腹部CT sets recordsubtype 6002.
        AddCheckTestActivity form = openForm(60, "检查记录", server.data.find("healthrecords", "rid", "V3001"));
        assertEquals("上腹部CT", pickItem(form, 106, "CT"));
        assertEquals(6002, (int) ReflectionHelpers.getField(form, "recordsubtype"));
        // Both rejected saves must be decided on the device, so the server call count stays as
        // recorded here; the date is checked before the photos.
        int calls = server.calls;
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickToday(form.findViewById(R.id.tv_begindate));
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("请添加图像资料", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls);

        ((GridView) form.findViewById(R.id.grid_image)).performItemClick(null, 0, 0);
        // Without grantPhotos, tapping the only grid cell, the add cell, shows an AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    @Test
    public void recordOfUnarchivedVisitShowsServersError() throws Exception {
        signIn();
        grantPhotos();
        // deepCopy leaves the server's V3001 record untouched. The copy's rid V3002 names a visit
        // that the server answers with 该记录没有存档.
        JsonObject visit = server.data.find("healthrecords", "rid", "V3001").deepCopy();
        visit.addProperty("rid", "V3002");
        AddCheckTestActivity form = openForm(20, "检验记录", visit);
        pickToday(form.findViewById(R.id.tv_begindate));
        addAlbumPhoto(form);
        form.findViewById(R.id.btn_save).performClick();
        // The server's refusal reaches the user as a toast, and the form is left open.
        idleUntil(() -> "该记录没有存档".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
    }
}
