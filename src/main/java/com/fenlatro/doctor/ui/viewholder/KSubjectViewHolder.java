/*
 * Shows one knowledge-base subject with its name, image and, where the layout has one, a subscribe
 * toggle. The from value given to the constructor chooses between the normal and the horizontal
 * image URL. The toggle's icon and tag are set asynchronously from whether DataCacheManager finds
 * the subject's code. Clicks on the row and on the toggle both forward the adapter position and
 * the clicked view to the item listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.SuggClassList;
import com.fenlatro.doctor.rest.RestClient;

public class KSubjectViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener{

    ImageView imageView;
    TextView textView;
    int from;

    public KSubjectViewHolder(View view,int from){
        super(view);
        initView(view);
        view.setOnClickListener(this);
        // initView does not read from, so assigning it after the lookups is enough. setViewData
        // reads it.
        this.from = from;
    }

    ImageButton imgBtn;

    public void initView(View view) {
        textView = (TextView) view.findViewById(R.id.tv_text);
        imageView = (ImageView) view.findViewById(R.id.img_sub);
        imgBtn = (ImageButton)view.findViewById(R.id.img_subs);
        // Not every layout has the toggle, so every use of imgBtn is null-checked.
        if(imgBtn != null)
        imgBtn.setOnClickListener(this);
    }

    public void setViewData(SuggClassList.SuggEntity entity) {

        if (entity != null) {
            String url = null;
            // A from value other than 0 or 1 leaves url null, which falls through to the
            // placeholder icon.
            if(from == 0)
                url = entity.getImgurl();
            else if(from == 1)
                url = entity.getHorizontal_img_url();

            textView.setText(entity.getName());

            if (!TextUtils.isEmpty(url)) {
                url = RestClient.getKBaseImgURL(url,
                        -1, -1);
                AppContext.getImageLoader().displayImage(url,
                        imageView);
            } else {
                // Cancelling the pending load stops an image requested for an earlier row from
                // landing in this reused view.
                AppContext.getImageLoader().cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.icon_chat_know);
            }

            if(imgBtn != null) {

                DataCacheManager.getInstance().findSubjectByCode(entity.getCode(), new DataCacheManager.IDataListener() {
                    @Override
                    public void onResult(Object data) {
                        // A non-null result means the subject is already subscribed. The tag
                        // records that state on the button so it can be read back from the clicked
                        // view.
                        if (data != null) {
                            imgBtn.setImageResource(R.drawable.ic_btn_nike_blue);
                            imgBtn.setTag(Constants.KBASE_SUBJECT_STATE_SUBSCRIBED);
                        } else {
                            imgBtn.setImageResource(R.drawable.btn_add_gray);
                            imgBtn.setTag(Constants.KBASE_SUBJECT_STATE_UNSUBSCRIBED);//关注
                        }
                    }
                });
            }
        }
    }

    private OnListItemClickListener itemClickListener;

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

}
