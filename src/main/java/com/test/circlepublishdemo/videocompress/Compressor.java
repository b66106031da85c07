package com.test.circlepublishdemo.videocompress;

/**
 * FFmpeg 命令执行器。视频发布页只声明了它，压缩用的是 SmallVideoCompress，这里没有被调用的成员
 */
public class Compressor {
}
