/* Stand-in for PictureSelector 2.x's PictureMimeType (com.github.LuckSiege.PictureSelector, JitPack
   only, not served by any registry): the media kinds a gallery is opened for, and the kind of a MIME
   type string. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** "video/..." 为 2, "audio/..." 为 3, 其它 (含 null) 为图片 1 */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }
}
