/*
 * Holds one shared single-thread executor, so tasks submitted through getTheadPool run one at a
 * time, in the order they were submitted.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 晨检保存、上传用的线程池（一个线程，体检记录按完成的先后依次保存）
 */
public class ThreadManager {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static ExecutorService getTheadPool() {
        return POOL;
    }
}
