// Stand-in for the maker's com.base.net executor (not served by any registry): runs tasks on a
// background pool.
package com.base.net;

import com.base.net.task.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor {

    private static final HttpExecutor INSTANCE = new HttpExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static HttpExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(HttpTask task) {
        pool.execute(task);
    }
}
