/*
 * Data-binding adapters that fill views from bound attributes. Image views load through the shared
 * ImageLoader. Linear layouts are cleared and rebuilt with one child per image or reply. A text
 * view gets keyword highlighting, and a slanted label is shown or hidden by a status code. Every
 * container adapter calls removeAllViews first, so binding the same layout again replaces its
 * children instead of adding to them.
 */
package com.fenlatro.doctor.ui.common;

import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Image;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.fenlatro.doctor.ui.widget.SquareImageView;

import java.io.File;
import java.util.List;

public class CustomBindingSetter {

    @BindingAdapter("bind:imagePath")
    public static void imageLoad(final ImageView iv, String path) {
        // RestClient turns the stored path into a URL asking for a 150 by 150 size, so only a
        // small version is fetched for this view.
        String imgurl = RestClient.getImgURL(path, 150, 150);
        ImageLoader.getInstance().displayImage(imgurl, iv);
    }

    @BindingAdapter("bind:imageUrl")
    public static void displayImage(ImageView iv, String path) {
        ImageLoader.getInstance().displayImage(path, iv);
    }

    @BindingAdapter("bind:attachments")
    public static void imageAttachmentsLoader(LinearLayout linearLayout, List<Image> images) {
        linearLayout.removeAllViews();
        if (images != null && images.size() > 0) {
            // At most three thumbnails are shown. For example, five images give three views and
            // two images give two.
            int length = 3;
            if (images.size() <= 3) {
                length = images.size();
            }
            for (int i = 0; i < length; i++) {
                Image img = images.get(i);
                SquareImageView iv = new SquareImageView(linearLayout.getContext());
                // Width 0 with weight 1 makes the thumbnails split the row width equally, whatever
                // the source image size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // A 2-pixel right margin separates neighbours, and the last thumbnail gets none,
                // so the row ends flush.
                if (i != length - 1)
                    params.setMargins(0, 0, 2, 0);
                iv.setLayoutParams(params);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(img.getUrl(), iv);
                linearLayout.addView(iv);
            }
        }
    }

    @BindingAdapter("bind:images")
    public static void imageListLoader(LinearLayout linearLayout, List<Image> images) {
        linearLayout.removeAllViews();
        if (images != null && images.size() > 0) {
            // The screen width is the widest any image may be laid out.
            float pixWidth = DeviceHelper.getScreenWidth();
            for (final Image image : images) {
                ImageView iv = new ImageView(linearLayout.getContext());
                int width = image.getWidth();
                int height = image.getHeight();
                // Images wider than the screen are scaled down with the aspect ratio kept. For
                // example, 2160x1080 on a 1080-wide screen gives scale 0.5 and a 1080x540 view.
                // Narrower images keep their own pixel size.
                if (image.getWidth() > pixWidth) {
                    width = (int) pixWidth;
                    float scale = pixWidth / image.getWidth();
                    height = (int) (image.getHeight() * scale);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0,8,0,0);
                iv.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(image.getUrl(), iv);
                linearLayout.addView(iv);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview opens only if the image is already in the disk cache. If the
                        // image is still loading or was never cached, the click does nothing.
                        File file = AppContext.getImageLoader().getDiskCache().get(image.getUrl());
                        if (file != null)
                            UIHelper.showImagePreview(linearLayout.getContext(), file.getAbsolutePath());
                    }
                });
            }
        }
    }

    @BindingAdapter("bind:subreplys")
    public static void subRepliesLoader(LinearLayout linearLayout, List<TopicReplyList.TopicRepliesEntity> replies) {
        linearLayout.removeAllViews();
        if (replies != null && replies.size() > 0) {
            for (final TopicReplyList.TopicRepliesEntity reply : replies) {
                TextView textView = new TextView(linearLayout.getContext());
                textView.setTextSize(12);
                textView.setPadding(0, 2, 0, 2);
                String name = reply.getReplynickname();
                if (!TextUtils.isEmpty(reply.getUsertitle()))
                    name = name + "  (" + reply.getUsertitle() + ")";
                // The text reads "name: content  time", and the name may carry the title suffix
                // added above.
                SpannableString sstr = new SpannableString(String.format("%s: %s  %s", name, reply.getContent(), DateUtils.friendly_time_before_5day(reply.getReplytime())));
                // The span runs from 0 to name.length()+1, so it colours the full name, including
                // any title, plus the colon right after it.
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#1B85C0")), 0, name.length() + 1, 0);
                textView.setText(sstr);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user type of "1" opens the user profile. Any other value opens the
                        // doctor detail screen. Both receive the reply's uid as a string.
                        if (reply.getUsertype().equals("1"))
                            UserProfileActivity.startAty(v.getContext(), reply.getReplyuid() + "");
                        else
                            DoctorDetailActivity.startAty(v.getContext(), reply.getReplyuid() + "");
                    }
                });
                linearLayout.addView(textView);
            }
        }
    }

    @BindingAdapter({"bind:content","bind:keyword"})
    public static void highlightKeyword(TextView textView, String content, String keyword) {
        // The keyword is placed into HTML unescaped, and every occurrence in content is wrapped; a
        // missing content shows nothing and a missing or empty keyword marks nothing.
        String pattern = "<font color='red'>%s</font>";
        String replace = String.format(pattern, keyword);
        String text = content == null ? "" : content;
        if (!TextUtils.isEmpty(keyword)) text = text.replace(keyword, replace);
        textView.setText(Html.fromHtml(text));
    }

    @BindingAdapter("bind:status")
    public static void setTextByStatus(SlantedTextView slantedTextView, int status) {
        // The view starts hidden because it may have been made visible by an earlier binding.
        // Statuses other than 1 and 2 leave it hidden.
        slantedTextView.setVisibility(View.GONE);
        if(status == 1){
            slantedTextView.setVisibility(View.VISIBLE);
            slantedTextView.setSlantedBackgroundColor(Color.parseColor("blue"));
            slantedTextView.setText("发布");
        }else if(status == 2){
            slantedTextView.setVisibility(View.VISIBLE);
            slantedTextView.setSlantedBackgroundColor(Color.parseColor("red"));
            slantedTextView.setText("过期");
        }
    }

}
