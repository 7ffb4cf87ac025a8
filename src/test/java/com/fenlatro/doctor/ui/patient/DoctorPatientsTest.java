/*
 * Checks the doctor's own patient list on the main screen, adding a patient by phone, and the
 * grouped lists of WaremateListActivity, all shown by FragmentWaremateList. openMain signs in and
 * switches MainActivity to the patient tab, add drives the input dialog behind img_add, and group
 * opens a list for a keyword and a datatype. Helpers from PatientsTest wait for rows and read
 * names, and each list is compared with the fake server's patients.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Intent;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.app.MainActivity;
import com.fenlatro.doctor.ui.manager.WaremateListActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DoctorPatientsTest extends PatientsTest {

    private MainActivity openMain() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rb_patient).performClick();
        // The patient tab's list fragment is looked up only after waiting for it to appear.
        idleUntil(() -> list(main, FragmentWaremateList.class) != null);
        return main;
    }

    private static void add(MainActivity main, String phone) {
        main.findViewById(R.id.img_add).performClick();
        ((EditText) dialog().findViewById(R.id.edt_input)).setText(phone);
        confirm();
    }

    private static FragmentWaremateList group(String keyword, int datatype) {
        WaremateListActivity w = launch(WaremateListActivity.class,
                new Intent().putExtra("keyword", keyword).putExtra("datatype", datatype));
        idleUntil(() -> list(w, FragmentWaremateList.class) != null);
        return list(w, FragmentWaremateList.class);
    }

    @Test
    public void mainScreenListsTheDoctorsPatientsAndAddsOne() {
        MainActivity main = openMain();
        FragmentWaremateList mine = list(main, FragmentWaremateList.class);
        // The toolbar title carries the patient count: three before the add and four after it.
        idleUntil(() -> text(main, R.id.toolbar_title).equals("我的病友(3)"));
        assertEquals(Arrays.asList("张伟", "刘洋", "陈静"), names(mine));

        add(main, "13900000004");
        awaitToast("操作成功");
        // The added patient appears after the list's header is pulled to refresh, and 赵强 then
        // lists fourth.
        pull(mine.getParentFragment().getView().findViewById(R.id.header_view_frame));
        idleUntil(() -> text(main, R.id.toolbar_title).equals("我的病友(4)"));
        assertEquals("赵强", names(mine).get(3));

        // Tapping row 0 starts a profile screen, which is launched here from the intent the main
        // screen started.
        tap(mine, 0, 0);
        PatientProfile3Activity p = launch(PatientProfile3Activity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("地址：北京市东城区", text(p, R.id.tv_address));
        idleUntil(() -> texts(p.findViewById(R.id.group_container), 0).equals(Arrays.asList("肝硬化")));
    }

    @Test
    public void addingAPatientChecksThePhoneAndTheServersAnswer() {
        MainActivity main = openMain();
        // Three answers in turn: an empty phone is refused on the device, while an existing
        // patient and an unregistered phone get the server's messages.
        add(main, "");
        awaitToast("请输入手机号");
        add(main, "13900000001");
        awaitToast("该患者已是您的病友");
        add(main, "13900000099");
        awaitToast("该手机号还没有注册患者端");
    }

    @Test
    public void groupListsShowThePatientsOfThatState() {
        signIn();
        // Keywords 在院 and 随访 with datatype -1 each list two patients; keyword 病友 with datatype 1
        // lists four.
        FragmentWaremateList inHos = group("在院", -1);
        rows(inHos, 2);
        assertEquals(Arrays.asList("张伟", "刘洋"), names(inHos));
        FragmentWaremateList planned = group("随访", -1);
        rows(planned, 2);
        assertEquals(Arrays.asList("张伟", "陈静"), names(planned));
        rows(group("病友", 1), 4);
    }
}
