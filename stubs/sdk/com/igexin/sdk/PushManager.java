/*
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). It keeps the
 * registered intent service class and a client id that a run or test sets, and hands pushed
 * payloads to a real instance of the registered service, on the main thread.
 */
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** The push service itself is not run: nothing connects to a push server. */
    public void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        this.intentServiceClass = serviceClass;
    }

    /** null until a client id was set, as before the SDK has registered. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** Receipts go nowhere; true once an intent service is registered. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return intentServiceClass != null;
    }

    /**
     * Stand-in only: sets the client id, as the SDK does after registering, and reports it to the
     * registered service's onReceiveClientId (posted on the main thread).
     */
    public void setClientid(final String clientid) {
        this.clientId = clientid;
        post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = newService();
                if (service != null) {
                    service.onReceiveClientId(context, clientid);
                }
            }
        });
    }

    /**
     * Stand-in only: delivers a pass-through message with this payload (may be null) to a new
     * instance of the registered service's onReceiveMessageData, posted on the main thread.
     * Returns false when no service is registered.
     */
    public boolean deliverPayload(final byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = newService();
                String id = Long.toString(System.currentTimeMillis());
                service.onReceiveMessageData(context, new GTTransmitMessage("standin-app", "task-" + id,
                        "msg-" + id, payload, context.getPackageName(), clientId));
            }
        });
        return true;
    }

    private GTIntentService newService() {
        if (intentServiceClass == null) {
            return null;
        }
        try {
            // Each callback gets a fresh instance that is never destroyed, so fields set in one
            // callback are not seen in the next, unlike a system-run service, which stays one
            // instance while it runs.
            GTIntentService service = intentServiceClass.newInstance();
            service.attach(context);
            return service;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + intentServiceClass, e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
