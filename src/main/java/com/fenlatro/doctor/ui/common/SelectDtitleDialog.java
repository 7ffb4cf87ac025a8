/*
 * Shows a single-choice dialog of role titles for a department type and passes the chosen role's
 * level code and label to a listener. The level and name lists are parallel, so index i of one
 * matches index i of the other, and the clicked position picks both. A dtype that matches none of
 * the checks, including null, keeps the full ten-entry list.
 */
package com.fenlatro.doctor.ui.common;

import android.content.Context;
import android.content.DialogInterface;

import com.fenlatro.doctor.helper.DialogUtils;

import java.util.Arrays;
import java.util.List;

public class SelectDtitleDialog {

    public static void show(Context context, String dtype, OnSelectedListener listener){
        // The level codes are not in numeric order, so a selection must be mapped by position,
        // never by value.
        List<Integer> levels = Arrays.asList(0,1,2,3,5,6,8,9,7,99);
        List<String> names = Arrays.asList("科主任", "住院医生", "主管医生", "主任医生", "责任护士", "护士长", "患者服务人员", "营养师", "随访人员", "其他");
        if("医生".equals(dtype)){
            levels = Arrays.asList(0,1,2,3,7,99);
            names = Arrays.asList("科主任", "住院医生", "主管医生", "主任医生", "随访人员", "其他");
        }else if("护士".equals(dtype)){
            levels = Arrays.asList(5,6,7,99);
            names = Arrays.asList("责任护士", "护士长", "随访人员", "其他");
        }else if("患者服务".equals(dtype)){
            levels = Arrays.asList(8,7,99);
            names = Arrays.asList("患者服务人员", "随访人员", "其他");
        }else if("随访管理".equals(dtype)){
            levels = Arrays.asList(7,99);
            names = Arrays.asList("随访人员", "其他");
        }else if("临床营养".equals(dtype)){
            levels = Arrays.asList(9,7,99);
            names = Arrays.asList("营养师", "随访人员", "其他");
        }
        // Passed as the initially checked index. -1 matches no item.
        int defaultSelect = -1;
        // levels and names are reassigned above, so they cannot be captured by the anonymous
        // listener. These final copies are what it reads.
        final List<Integer> levelList = levels;
        final List<String> nameList = names;

        DialogUtils.getSingleChoiceDialog(context, "我是:", names.toArray(new String[names.size()]), defaultSelect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs. A null listener just closes
                // the dialog.
                dialog.dismiss();
                if(listener != null)
                    listener.onItemSelected(levelList.get(which), nameList.get(which));
            }
        }).show();
    }

    public interface OnSelectedListener{
        void onItemSelected(int level, String name);
    }
}
