/*
 * Renders one menu cell from a JSON object with a title and an icon. A type of "1" produces an
 * empty cell. Otherwise the title is shown, and the icon is decoded from an assets file when
 * iconType is "0" or loaded by ImageLoader from the icon string as a URL. A click on the cell
 * forwards the adapter position to the item listener set through setItemClickListener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.interf.OnListItemClickListener;

import java.io.IOException;
import java.io.InputStream;

public class MenuViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    ImageView imageView;

    TextView tvName;

    public MenuViewHolder(View view){
        super(view);
        initView(view);
        view.setOnClickListener(this);
    }

    public void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.avatar_view);
        tvName = (TextView) view.findViewById(R.id.tv_text);

    }

    public void setViewData(JsonObject jobj) {
        if (jobj != null) {
            String ctype = JsonUtil.getString(jobj, "type");
            // The comparison is written with the literal first, so a missing type (null) simply
            // takes the else branch.
            if("1".equals(ctype))
            {
               // Both text and bitmap are cleared so that a reused holder shows a blank cell
               // rather than the previous item.
               tvName.setText("");
                imageView.setImageBitmap(null);
            }
            else {
                String iconType = JsonUtil.getString(jobj, "iconType");
                tvName.setText(JsonUtil.getString(jobj, "title"));
                // iconType "0" loads the icon from assets, otherwise from a URL
                if ("0".equals(iconType)) {
                    InputStream is = null;
                    try {
                        is = AppContext.context().getResources().getAssets().open(
                                JsonUtil.getString(jobj, "icon"));
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // image view empty.
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        imageView.setImageBitmap(bm);
                        is.close();
                    } catch (IOException e) {
                        // A missing asset or read error is only logged, and the image view keeps
                        // whatever bitmap it had before.
                        e.printStackTrace();
                    }
                } else {
                    String url = JsonUtil.getString(jobj, "icon");
                    ImageLoader.getInstance().displayImage(url, imageView);
                }
            }
        }
    }

    private OnListItemClickListener itemClickListener;

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // v is always the cell itself, because this holder is registered on no other view.
        if(itemClickListener != null){
            itemClickListener.onItemClick(getAdapterPosition(),v);
        }
    }

}
