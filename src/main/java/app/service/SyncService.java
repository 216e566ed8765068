/*
 * Records and reports usage events on a background HandlerThread. onCreate starts the EventThread
 * and posts EVENT_ZERO. Handling that message opens the EventStore, reports the last stored record
 * from a previous run, dispatches two events and starts a timer. Every five minutes the timer
 * stores a TimeRecord carrying the current user id. dispatchEvent, reached through ServiceBinder,
 * wraps a named event with the user id in a message that the worker reports through the API
 * client. Timer ticks and dispatches are both handed to the worker's handler, so store writes and
 * reports run on that one thread.
 */
package app.service;

import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.EventStore;
import core.sdk.EventBus.Payload;
import core.sdk.StringDecoder;
import core.sdk.TimeRecord;
import core.sdk.UserInfo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SyncService extends Service {

    /**
     * EVENT_ZERO and EVENT_ONE double as message codes, for initialisation and for a report. Every
     * event constant is also an index into eventNames.
     */
    public final static int EVENT_ZERO = 0;
    public final static int EVENT_ONE = 1;
    public final static int EVENT_FIVE = 5;
    public final static int EVENT_INDEX_ZERO = 0;
    public final static int EVENT_INDEX_ONE = 1;
    public final static int EVENT_INDEX_TWO = 2;
    public final static int EVENT_INDEX_THREE = 3;
    public final static int EVENT_INDEX_FOUR = 4;

    /**
     * Six names, so dispatchEvent accepts event types 0 through 5.
     */
    public final static String[] eventNames = {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    protected Timer timer;

    protected TimerTask timerTask;

    protected EventThread worker;
    protected Handler handler;

    protected EventStore dataStore;
    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes between timer ticks.
     */
    protected long intervalMs = 1000 * 60 * 5;
    protected Object lock = new Object();
    protected final IBinder binder = new ServiceBinder();

    @Override
    public void onCreate() {
        super.onCreate();

        // 啟動工作thread
        worker = new EventThread(StringDecoder.decode(""));
        // The thread must be started before getLooper is called, because getLooper returns null
        // for an unstarted thread.
        worker.start();

        // 建立工作thread的handler
        handler = new Handler(worker.getLooper(), worker);

        //通知工作Thread進行初始化
        Message message = new Message();
        message.what = EVENT_ZERO;
        // Messages run in order, so initialisation finishes before any event a client dispatches
        // afterward is reported.
        handler.sendMessage(message);

        AppLog.warnWithTag("", StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {

        AppLog.warnWithTag("", StringDecoder.decode(""));

        // quit drops messages not yet handled; the one in progress still finishes before join
        // returns.
        handler.getLooper().quit();
        try {
            worker.join(); // its last message may start the timer, and uses the store
        } catch (InterruptedException e) {
            AppLog.exception(e);
        }

        // 停止計時器
        if (timer != null) {
            // Cancelled after the join, so a timer started by a late initialisation message is
            // stopped as well.
            timer.cancel();
        }

        if (dataStore != null) {
            // Closed last, once neither the worker nor the timer can write to it.
            dataStore.close();
        }

        // With no handler, later dispatchEvent calls return false.
        handler = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppLog.infoWithTag("", StringDecoder.decode(""));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLowMemory() {

        AppLog.infoWithTag("", StringDecoder.decode(""));

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {

        AppLog.infoWithTag("", StringDecoder.decode(""));

        super.onTrimMemory(level);
    }

    @Override
    public IBinder onBind(Intent intent) {

        AppLog.infoWithTag("", StringDecoder.decode(""));
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        AppLog.infoWithTag("", StringDecoder.decode(""));
        return super.onUnbind(intent);
    }


    /**
     * Creates the timer once and returns true; any later call returns false. The first tick runs
     * at once and then one every intervalMs. Each tick runs on the timer's own thread and posts
     * the store write to the worker.
     */
    public boolean startTimer() {
        if (timer == null) {

            timer = new Timer();

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    AppLog.infoWithTag("", StringDecoder.decode("") + Thread.currentThread().getId());
                    // The time is taken on the timer thread before posting, so queueing delay on
                    // the worker does not shift the recorded moment.
                    final long now = System.currentTimeMillis();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            TimeRecord timeRecord = new TimeRecord(StringDecoder.decode(""), now);

                            // An empty id is stored when no user is signed in; the startup check
                            // skips such records.
                            String userId = "";
                            UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();
                            if (userInfo != null) {
                                userId = userInfo.getUserId();
                            }

                            timeRecord.put(StringDecoder.decode(""), userId);
                            dataStore.add(timeRecord);

                            AppLog.infoWithTag("", StringDecoder.decode("") + Thread.currentThread().getId() + StringDecoder.decode(""));

                        }
                    });

                }
            };

            timer.schedule(timerTask, 0, intervalMs);

            return true;

        }

        return false;
    }


    /**
     * Each fixed method passes one event constant; dispatch passes any type through, and it must
     * lie within 0 to 5.
     */
    public class ServiceBinder extends Binder {

        public boolean fireZero() {
            return dispatchEvent(EVENT_ZERO);
        }

        public boolean fireOne() {
            return dispatchEvent(EVENT_ONE);
        }

        public boolean fireTwo() {
            return dispatchEvent(EVENT_INDEX_TWO);
        }

        public boolean fireThree() {
            return dispatchEvent(EVENT_INDEX_THREE);
        }

        public boolean fireFour() {
            return dispatchEvent(EVENT_INDEX_FOUR);
        }

        public boolean fireFive() {
            return dispatchEvent(EVENT_FIVE);
        }

        public boolean dispatch(int eventType) {

            return dispatchEvent(eventType);
        }

    }

    /**
     * Logs the name first, so an eventType outside 0 to 5 throws ArrayIndexOutOfBoundsException
     * even when no handler exists. It returns true only when a handler and user info both exist;
     * the record then travels in a bundle under message code EVENT_ONE.
     */
    protected boolean dispatchEvent(int eventType) {

        AppLog.infoWithTag("", StringDecoder.decode("") + eventNames[eventType]);

        if (handler != null) {
            UserInfo userInfo = AppCore.getInstance().getAccountManager().getUserInfo();

            if (userInfo != null) {
                Payload payload = new TimeRecord(eventNames[eventType]);
                payload.put(StringDecoder.decode(""), userInfo.getUserId());

                // 建立Message物件，並用bundle來儲存資料
                Bundle bundle = new Bundle();
                // The payload goes into the bundle as a Serializable, and the worker casts it back
                // to TimeRecord.
                bundle.putSerializable(StringDecoder.decode(""), payload);

                Message message = new Message();
                message.what = EVENT_ONE;
                message.setData(bundle);

                // 把Message物件丟給Handler去處理
                handler.sendMessage(message);

                return true;
            }
        }

        return false;

    }


    /**
     * The thread acts as its own Handler.Callback. Returning false lets the Handler's own
     * handleMessage run afterward.
     */
    protected class EventThread extends HandlerThread implements Handler.Callback {

        public EventThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_ONE: {
                    // Reads the record back from the bundle and reports it under its label, with
                    // its epoch seconds and its user id parameter.
                    TimeRecord record = (TimeRecord) msg.getData().getSerializable(StringDecoder.decode(""));

                    Map<String, String> payload = new HashMap<>();
                    payload.put(StringDecoder.decode(""), "" + record.getEpochSeconds());
                    payload.put(StringDecoder.decode(""), record.getParam(StringDecoder.decode("")));

                    AppLog.infoWithTag("", StringDecoder.decode("") + record.getLabel());

                    AppCore.getInstance().getApiClient().report(StringDecoder.decode(""), record.getLabel(), payload);

                    break;
                }

                case EVENT_ZERO: {

                    // The store is opened on the worker thread, before the timer that writes to it
                    // starts.
                    dataStore = new EventStore(SyncService.this);

                    AppCore app = AppCore.getInstance();

                    TimeRecord lastRecord = dataStore.getLast();

                    if (lastRecord != null) {

                        String userId = lastRecord.getParam(StringDecoder.decode(""));

                        // Only records with a non-empty user id are reported and cleared;
                        // otherwise the store keeps them.
                        if (userId != null && !userId.equals("")) {

                            Map<String, String> payload = new HashMap<>();

                            payload.put(StringDecoder.decode(""), "" + lastRecord.getEpochSeconds());
                            payload.put(StringDecoder.decode(""), lastRecord.getParam(StringDecoder.decode("")));

                            app.getApiClient().report(StringDecoder.decode(""), eventNames[EVENT_FIVE], payload);

                            AppLog.infoWithTag("", StringDecoder.decode("") + lastRecord.getTimestamp() + "" + lastRecord.getDescription());

                            dataStore.clear();
                        }
                    }

                    // Both calls enqueue report messages that run after this initialisation
                    // message returns.
                    dispatchEvent(EVENT_ZERO);
                    dispatchEvent(EVENT_INDEX_TWO);

                    // Started only after the store exists, because every tick writes to it.
                    startTimer();

                    break;
                }
            }
            return false;
        }

    }

}
