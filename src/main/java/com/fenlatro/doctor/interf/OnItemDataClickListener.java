/*
 * Callback pair used to expand or hide a comment's child comments.
 */
package com.fenlatro.doctor.interf;

import com.fenlatro.doctor.model.Comment;

/**
 * 展开、隐藏子评论数据回调
 */
public interface OnItemDataClickListener {

    void onExpandChildren(Comment comment);

    void onHideChildren(Comment comment);
}
