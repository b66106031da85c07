/*
 * Adds two image lists to PostOkDTO: WebImageJsons entries that pair an int id with a URL string,
 * and plain strings. Lists are held by reference, so later edits to a list passed in show through
 * the getters.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

public class ImgListDTO extends PostOkDTO implements Serializable {

    private List<WebImageJsons> WebImageJson;
    private List<String> WebImages;

    public List<ImgListDTO.WebImageJsons> getWebImageJson() {
        return WebImageJson;
    }

    public void setWebImageJson(List<ImgListDTO.WebImageJsons> WebImageJson) {
        this.WebImageJson = WebImageJson;
    }

    public List<String> getWebImages() {
        return WebImages;
    }

    public void setWebImages(List<String> WebImages) {
        this.WebImages = WebImages;
    }

    /**
     * A non-static inner class: each instance keeps a reference to an enclosing ImgListDTO and
     * must be created through one, as outer.new WebImageJsons().
     */
    public class WebImageJsons{

        private int WebImageId;
        private String ImageUrl;

        public int getWebImageId() {
            return WebImageId;
        }

        public void setWebImageId(int WebImageId) {
            this.WebImageId = WebImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

    }
}
