/*
 * Fastjson-mapped comment record returned by the add-comment call and serialized back to JSON for
 * the page.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ArticleComment {

    public String uid;
    public String avatar;
    public String nickname;
    @JSONField(name = "comment_id")
    public String commentId;
    public String content;
    @JSONField(name = "reply_content")
    public String replyContent;
    /**
     * No JSONField here, so the JSON key is like_count exactly as written.
     */
    public int like_count;
    @JSONField(name = "create_time")
    public String createTime;

}
