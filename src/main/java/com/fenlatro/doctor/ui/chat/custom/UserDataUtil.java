/*
 * Parses chat user-data JSON into a notice or common payload and classifies common payloads. A
 * recipient id starting with "G" marks a group, and the party types "1" and "0" mark patients and
 * doctors. It also maps notice type codes to display labels.
 */
package com.fenlatro.doctor.ui.chat.custom;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlatro.doctor.model.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataUtil {

    /**
     * 解析userData数据
     */
    public static Object getUserData(String udata) {

        // Empty input returns null; malformed JSON is caught below and also returns null.
        if (!TextUtils.isEmpty(udata)) {

            try {
                JSONObject jsonObject = new JSONObject(udata);

                int type = 0;

                // A missing or non-integer "type" leaves 0, which selects CommonUserData.
                try {
                    type = jsonObject.getInt("type");
                } catch (Exception e) {

                }
                // Types 100 to 999 are notices: 150 yields NoticeUserData, while 13 or 1000 yield
                // CommonUserData.
                if (type > 99 && type < 1000) {
                    //通知功能
                    return new Gson().fromJson(udata, NoticeUserData.class);
                }

                return new Gson().fromJson(udata, CommonUserData.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static boolean isTypeGroup(CommonUserData userData) {
        if (userData != null && userData.getTo() != null) {
            String id = userData.getTo().getId();
            // The prefix test ignores case, so "g12" and "G12" both count as groups.
            if (id != null && id.toUpperCase().startsWith("G")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isToType(CommonUserData cud, String type) {

        CommonUserData.ToEntity toEntity = cud.getTo();
        if (toEntity != null) {
            String toType = toEntity.getType();
            // A recipient without a type matches none.
            if (type.equals(toType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFromType(CommonUserData cud, String type) {

        CommonUserData.FromEntity fromEntity = cud.getFrom();
        if (fromEntity != null) {
            String fromtype = fromEntity.getType();
            // Equality is tested on the argument, so a sender without a type simply does not
            // match.
            if (type.equals(fromtype)) {
                return true;
            }

        }
        return false;
    }

    //类型: 患者
    public static boolean isTypePatient(CommonUserData uEntity) {
        // A chat counts as a patient chat when either side has type "1" and the recipient is not a
        // group.
        if (isFromType(uEntity, "1") || isToType(uEntity, "1")) {
            if (!isTypeGroup(uEntity)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isTypeDoctor(CommonUserData uEntity) {
        // A chat counts as a doctor chat only when it is not a group and both sides have type "0".
        if (!isTypeGroup(uEntity) && isFromType(uEntity, "0") && isToType(uEntity, "0")) {
            return true;
        }
        return false;
    }

    public static boolean isTypeNotice(Object obj) {
        if(obj!=null && obj.getClass().equals(NoticeUserData.class)){
            return true;
        }
        return false;
    }

    public static String getNoticeMsgType(int tp) {
        String str = "";
        // Unknown codes return an empty label.
        switch (tp) {
            case Constants.NOTIFY_TYPE_CONTACT_ASSISTANT:
                str = "联系人助手";
                break;
            case Constants.NOTIFY_TYPE_PATIENT_ASK:
                str = "患者咨询问诊";
                break;
            case Constants.NOTIFY_TYPE_ASK_MANAGE:
                str = "随诊管理";
                break;
            case Constants.NOTIFY_TYPE_GROUP_ASSISTANT:
                str = "群助手";
                break;
            case Constants.NOTIFY_TYPE_PATIENT_REPORT:
                str = "患者报道";
                break;
        }
        return str;
    }


}
