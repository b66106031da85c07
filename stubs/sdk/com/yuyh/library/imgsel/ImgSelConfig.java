/* Stand-in for the yuyh ImageSelector's ImgSelConfig (com.yuyh.imgsel, a JCenter artifact not served
   by any registry): the options of one ImgSelActivity opening, built with ImgSelConfig.Builder. The
   picker is the PictureSelector stand-in's, which draws its own thumbnails and bar and has no camera
   tile, so only multiSelect and maxNum take effect; the loader and the look are accepted. */
package com.yuyh.library.imgsel;

public class ImgSelConfig {

    final boolean multiSelect;
    final int maxNum;

    private ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
    }

    public static class Builder {

        private boolean multiSelect = true;
        private int maxNum = 9;

        public Builder(ImageLoader loader) {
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
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            return this;
        }

        public Builder backResId(int backResId) {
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
