/*
 * Stand-in for the IM cloud SDK's rich-text (link preview) body: a title, a description, the
 * linked page and a local picture path.
 */
package com.yuntongxun.ecsdk.im;

/**
 * The body of an ECMessage.Type.RICH_TEXT message.
 */
public class ECPreviewMessageBody extends ECMessageBody {

    private String title;
    private String descContent;
    private String url;
    private String localUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
