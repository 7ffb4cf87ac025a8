package com.fenlatro.doctor.ui.mine;

import android.content.Context;
import android.content.Intent;

import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.ui.common.WebActivity;

/**
 * One knowledge article: the page the server renders for its unique code, under its title.
 */
public class SuggDetaActivity extends WebActivity {

    public static void startAty(Context c, ArticleList.SuggestsEntity article) {
        Intent intent = new Intent(c, SuggDetaActivity.class);
        intent.putExtra("title", article.getTitle());
        // The page address depends only on the article's unique code, so articles sharing a code
        // open the same page.
        intent.putExtra("url", AppConfig.getKnowledgeUrl(article.getUniquecode()));
        c.startActivity(intent);
    }
}
