/*
 * Response listing extracurricular tasks. Each Serializable entry carries an id, media type,
 * title, content, author and publish date, and mediaType decides whether content is read as task
 * text or as a page address.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * 课外任务列表
 */
public class ExtracurricularMissionList extends PostOkDTO {

    private List<ArticleListBean> articleList;

    public List<ArticleListBean> getArticleList() {
        return articleList;
    }

    public static class ArticleListBean implements Serializable {
        /**
         * An int, so it is 0 if the JSON lacks the key.
         */
        private int articleId;
        /** 4 文字任务（本地查看），其他为网页，content 是页面地址（相对 URL） */
        private int mediaType;
        private String title;
        private String content;
        private String author;
        /**
         * Publish date kept as the server's text; no parsing happens here.
         */
        private String publishDate;

        public int getArticleId() {
            return articleId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublishDate() {
            return publishDate;
        }
    }
}
