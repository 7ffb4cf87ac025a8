/*
 * Shows one article row (title, slug, publisher, time and image) with an optional send or push
 * button. The type passed to the constructor decides in initView which button is shown and wired
 * to this holder. Clicks on the row or on that button, and long clicks on the row, forward the
 * adapter position and the view to the listeners set through the two setters.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;

public class KnowViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener,
              View.OnLongClickListener{

    ImageView img;
    TextView mTvTitle;
    TextView mTvSlug;
    TextView mTvPub;
    TextView mTvTime;
    Button mBtnSend;
    Button mBtnPush;
    int mType;

    public KnowViewHolder(View view,int type){
        super(view);
        // mType must be set before initView, because initView reads it to choose the button.
        mType = type;
        initView(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public void initView(View view) {
        img = (ImageView) view.findViewById(R.id.img);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSlug = (TextView) view.findViewById(R.id.tv_slug);
        mTvPub = (TextView) view.findViewById(R.id.tv_pub);
        mTvTime = (TextView) view.findViewById(R.id.tv_pubtime);
        mBtnSend = (Button) view.findViewById(R.id.btn_send);
        mBtnPush = (Button) view.findViewById(R.id.btn_push);
        // Only one button is shown and wired. In the send and push cases the other button's
        // visibility stays as the layout declares it.
        if(mType == Constants.USER_SEND_ARTICLE) {
            mBtnSend.setVisibility(View.VISIBLE);
            mBtnSend.setOnClickListener(this);
        }else if(mType == Constants.USER_PUSH_ARTICLE) {
            mBtnPush.setVisibility(View.VISIBLE);
            mBtnPush.setOnClickListener(this);
        }else {
            mBtnSend.setVisibility(View.GONE);
            mBtnPush.setVisibility(View.GONE);
        }
    }

    public void setViewData(ArticleList.SuggestsEntity entity) {
        if (entity != null) {

            mTvTitle.setText(entity.getTitle());
            mTvSlug.setText(entity.getSlug());
            mTvPub.setText(entity.getPubname());
            mTvTime.setText(entity.getPubtime());

            // This fixed default image is used whenever imgurl is null or empty.
            String url_img = "http://images.example/UploadFiles/jpg/default.jpg";
            if(!TextUtils.isEmpty(entity.getImgurl())) {
                url_img = entity.getImgurl();
            }
            // The image is always reloaded through ImageLoader, so a reused row gets the image of
            // the current entity.
            ImageLoader.getInstance().displayImage(url_img, img);
        }
    }

    private OnListItemClickListener itemClickListener;
    private OnListItemLongClickListener itemLongClickListener;

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnListItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onClick(View v) {
        // v is either the row or the active send or push button, which lets the listener tell a
        // row tap from a button tap.
        if(itemClickListener != null){
            itemClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(getAdapterPosition(), v);
        }
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }

}
