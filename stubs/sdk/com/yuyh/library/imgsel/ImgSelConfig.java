/* Stand-in for the yuyh ImageSelector's ImgSelConfig (com.yuyh.imgsel, a JCenter artifact not served
   by any registry): the options of one ImgSelActivity opening, built with ImgSelConfig.Builder. The
   selector has no camera tile, so needCamera is accepted and has no effect. */
package com.yuyh.library.imgsel;

import android.graphics.Color;

public class ImgSelConfig {

    final ImageLoader loader;
    final boolean multiSelect;
    final int maxNum;
    final String title;
    final int titleBgColor;
    final int statusBarColor;
    final int btnBgColor;
    final int backResId;

    private ImgSelConfig(Builder builder) {
        loader = builder.loader;
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        title = builder.title;
        titleBgColor = builder.titleBgColor;
        statusBarColor = builder.statusBarColor;
        btnBgColor = builder.btnBgColor;
        backResId = builder.backResId;
    }

    public static class Builder {

        private final ImageLoader loader;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private String title = "图片";
        private int titleBgColor = Color.parseColor("#3F51B5");
        private int statusBarColor = Color.parseColor("#303F9F");
        private int btnBgColor = Color.TRANSPARENT;
        private int backResId;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
