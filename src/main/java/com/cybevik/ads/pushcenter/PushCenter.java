/*
 * Process-wide hub that writes push and ad data into the ACache store on a background thread and
 * forwards the collected messages to a server. init stores the context and starts a PushTimer.
 * Every queued task later reads that stored context, so init must run before any save or
 * sendMessageToCenter task executes. All cache writes and message appends share one worker thread,
 * so they run one at a time in the order they were submitted. sendMeesageToServer instead runs on
 * the caller's thread: it reads the sorted message array and posts it only while a network is
 * available.
 */
package com.cybevik.ads.pushcenter;

import android.content.Context;

import com.cybevik.ads.common.util.NetworkUtils;
import com.cybevik.ads.mobileads.util.ACache;
import com.cybevik.ads.network.FSAdResponse;
import com.cybevik.ads.network.FSOpenResponse;
import com.cybevik.ads.pushcenter.http.PushCenterHttpUtils;
import com.cybevik.ads.pushcenter.reqeust.RequestFactory;
import com.cybevik.ads.pushcenter.utils.PushMessageUtils;
import com.cybevik.ads.pushcenter.utils.PushTimer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushCenter {

    /**
     * Created lazily by getInstance, then shared by every caller.
     */
    private static PushCenter instance;
    /**
     * One thread with an unbounded LinkedBlockingQueue, so tasks are never rejected for lack of
     * room and run strictly first-in, first-out.
     */
    private ExecutorService executor = newSingleThreadExecutor();
    private PushTimer pushTimer;
    /**
     * Queued tasks use this context from init, not the context passed to the send methods.
     */
    private Context context;

    public static PushCenter getInstance() {
        return instance == null ? instance = new PushCenter() : instance;
    }

    /**
     * Only the timer is stopped; the executor still accepts tasks and the stored context stays
     * set.
     */
    public void destory() {
        if (pushTimer != null) {
            pushTimer.stop();
        }
    }

    public void init(Context context) {
        this.context = context;
        pushTimer = new PushTimer(context);
        pushTimer.start();
    }

    /**
     * Core and maximum size are both 1, so the keep-alive of 0 ms never applies and the single
     * worker stays alive.
     */
    public ExecutorService newSingleThreadExecutor() {
        return new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * The overloads differ only in value type. Each defers the ACache put to the worker thread, so
     * the caller returns before the write happens.
     */
    public void saveMessageToLocal(final String key, final int keyValue) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(key, keyValue);
            }
        });
    }

    public void saveMessageToLocal(final String key, final long keyValue) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(key, keyValue);
            }
        });
    }

    public void saveMessageToLocal(final String key, final FSAdResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(key, response);
            }
        });
    }

    public void saveMessageToLocal(final String key, final FSOpenResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(key, response);
            }
        });
    }

    public void saveMessageToLocal(final String messageKey, final String messageValue) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(messageKey, messageValue);
            }
        });
    }

    public void saveMessageToLocal(final String messageKey, final JSONArray data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ACache.get(context).put(messageKey, data);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, serialising the whole sorted array into one
     * string body. When offline, nothing is sent and nothing is queued for later.
     */
    public void sendMeesageToServer(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            JSONArray array = PushMessageUtils.getInstance().sortPushMessageArray(context);
            PushCenterHttpUtils pushCenterHttpUtils = new PushCenterHttpUtils();
            pushCenterHttpUtils.push(context, array.toString());
        }
    }

    /**
     * The message is built on the caller's thread, so a request object that is reused and changed
     * afterwards is sent as it was at this call. Storing happens on the worker thread, after saves
     * queued earlier, through the context given to init.
     */
    public void sendMessageToCenter(Context context, final Object data) {
        final JSONObject messageObject = RequestFactory.createData(data);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                PushMessageUtils.getInstance().setPushMessageArray(PushCenter.this.context, messageObject);
            }
        });
    }
}
