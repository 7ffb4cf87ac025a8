/*
 * Turns layout resource ids into binding objects for already inflated views, turns layout tag
 * strings back into layout ids, and turns small integer ids into name strings. A caller can
 * resolve a view's tag with getLayoutId, then pass that id with the view to getDataBinder to get
 * the matching binding. convertBrIdToString is separate: it indexes a fixed string table. The only
 * shared state is static and never changes, so none of the methods need to be called in any order.
 */
package android.databinding;

import android.view.View;

import com.fenlatro.doctor.R;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    public DataBinderMapper() {
    }
    /**
     * Each known layout id picks the binding class for that layout and calls its static bind with
     * the view and the component. For example, R.layout.item_doctor gives the result of
     * ItemDoctorBinding.bind(view, bindingComponent). There are seventeen cases, one for each
     * layout that getLayoutId can return.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Stays null when layoutId matches no case, including 0, so callers must be ready for a
        // null binding.
        ViewDataBinding result = null;
        switch(layoutId) {
                case  R.layout.item_advice_deta: {
                    result = com.fenlatro.doctor.databinding.ItemAdviceDetaBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_advice_title: {
                    result = com.fenlatro.doctor.databinding.ItemAdviceTitleBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_arch_fare: {
                    result = com.fenlatro.doctor.databinding.ItemArchFareBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_arch_image: {
                    result = com.fenlatro.doctor.databinding.ItemArchImageBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_arch_sub: {
                    result = com.fenlatro.doctor.databinding.ItemArchSubBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_arch_testitem: {
                    result = com.fenlatro.doctor.databinding.ItemArchTestitemBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_doctor: {
                    result = com.fenlatro.doctor.databinding.ItemDoctorBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_drug_deta: {
                    result = com.fenlatro.doctor.databinding.ItemDrugDetaBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_labor_deta: {
                    result = com.fenlatro.doctor.databinding.ItemLaborDetaBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_liveiecture: {
                    result = com.fenlatro.doctor.databinding.ItemLiveiectureBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_reguser_info: {
                    result = com.fenlatro.doctor.databinding.ItemReguserInfoBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_reguser_stat: {
                    result = com.fenlatro.doctor.databinding.ItemReguserStatBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_reply: {
                    result = com.fenlatro.doctor.databinding.ItemReplyBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_topic: {
                    result = com.fenlatro.doctor.databinding.ItemTopicBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_topic_bar: {
                    result = com.fenlatro.doctor.databinding.ItemTopicBarBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_topic_record: {
                    result = com.fenlatro.doctor.databinding.ItemTopicRecordBinding.bind(view, bindingComponent);
                    break;
                }
                case  R.layout.item_tpdeta_header: {
                    result = com.fenlatro.doctor.databinding.ItemTpdetaHeaderBinding.bind(view, bindingComponent);
                    break;
                }
        }
        return result;
    }
    /**
     * Returns null for every layout id, so a layout that needs a binding over several root views
     * gets no binding from this class.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }
    /**
     * Returns 0 for a null tag and for any tag not listed below. Each tag is mapped to exactly one
     * layout id, and each of those ids is handled by getDataBinder, so an id from here can be
     * passed straight to it.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch only narrows the search. Two different strings can share a hash code, so
        // every case still checks the full string with equals before returning.
        final int hashCode = tag.hashCode();
        switch(hashCode) {
            case 349817865: {
                if(tag.equals("layout/item_advice_title_0")) {
                    return R.layout.item_advice_title;
                }
                // Reached when a tag has this hash code but different text. The break falls
                // through to the final return of 0, so a colliding string is never treated as a
                // match.
                break;
            }
            case 1560798593: {
                // For example, "layout/item_arch_fare_0" lands in this case and passes equals, so
                // the method returns R.layout.item_arch_fare. A tag that differs only in its
                // suffix, such as "_1", either has a different hash or fails equals, and ends at
                // 0.
                if(tag.equals("layout/item_arch_fare_0")) {
                    return R.layout.item_arch_fare;
                }
                break;
            }
            case -164423318: {
                if(tag.equals("layout/item_arch_image_0")) {
                    return R.layout.item_arch_image;
                }
                break;
            }
            case -1183991665: {
                if(tag.equals("layout/item_arch_sub_0")) {
                    return R.layout.item_arch_sub;
                }
                break;
            }
            case 1729761592: {
                if(tag.equals("layout/item_arch_testitem_0")) {
                    return R.layout.item_arch_testitem;
                }
                break;
            }
            case 430996119: {
                if(tag.equals("layout/item_doctor_0")) {
                    return R.layout.item_doctor;
                }
                break;
            }
            case 494151031: {
                if(tag.equals("layout/item_drug_deta_0")) {
                    return R.layout.item_drug_deta;
                }
                break;
            }
            case 383093717: {
                if(tag.equals("layout/item_labor_deta_0")) {
                    return R.layout.item_labor_deta;
                }
                break;
            }
            case 907030553: {
                if(tag.equals("layout/item_liveiecture_0")) {
                    return R.layout.item_liveiecture;
                }
                break;
            }
            case 762990342: {
                if(tag.equals("layout/item_reguser_info_0")) {
                    return R.layout.item_reguser_info;
                }
                break;
            }
            case 1054678828: {
                if(tag.equals("layout/item_reguser_stat_0")) {
                    return R.layout.item_reguser_stat;
                }
                break;
            }
            case 1357747636: {
                if(tag.equals("layout/item_reply_0")) {
                    return R.layout.item_reply;
                }
                break;
            }
            case -876031303: {
                if(tag.equals("layout/item_topic_0")) {
                    return R.layout.item_topic;
                }
                break;
            }
            case 1143813389: {
                if(tag.equals("layout/item_topic_bar_0")) {
                    return R.layout.item_topic_bar;
                }
                break;
            }
            case 31758617: {
                if(tag.equals("layout/item_topic_record_0")) {
                    return R.layout.item_topic_record;
                }
                break;
            }
            case 588747020: {
                if(tag.equals("layout/item_tpdeta_header_0")) {
                    return R.layout.item_tpdeta_header;
                }
                break;
            }
            case 934986463: {
                if(tag.equals("layout/item_advice_deta_0")) {
                    return R.layout.item_advice_deta;
                }
                break;
            }
        }
        // 0 means "no layout" here. It is also the value that getDataBinder maps to null, so a
        // failed lookup passed along still ends in a null binding.
        return 0;
    }
    /**
     * The index is checked against both ends of the table, so a negative id or one equal to or
     * past the length (10) returns null instead of throwing. For example, 0 gives "_all", 1 gives
     * "doctor", 9 gives "user" and 10 gives null.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }
    /**
     * The table sits in a nested static class. Under the language's rules it is initialized the
     * first time sKeys is read, not when DataBinderMapper loads.
     */
    private static class InnerBrLookup {
        /**
         * An entry's position is its id. Inserting, removing or reordering entries shifts the ids
         * of every later name, which changes what convertBrIdToString returns for them.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"doctor"
            ,"image"
            ,"live"
            ,"record"
            ,"reply"
            ,"stat"
            ,"topic"
            ,"topicbar"
            ,"user"};
    }
}
