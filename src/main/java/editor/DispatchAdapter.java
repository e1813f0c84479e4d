/*
 * Routes callbacks from RxJava, Google Play services Tasks and Firebase in-app messaging through
 * one class. Each instance holds an integer kind and a captured target, and accept and onComplete
 * switch on kind to decide how target and the incoming value are cast and used. The same kind
 * number means different things in accept and in onComplete, so a kind only makes sense for the
 * interface the instance is registered through. logEvent and then(Object) cast target to a fixed
 * type whatever the kind, so a wrong target fails with ClassCastException when they are called.
 */
package editor;

import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.torsalor.gallery.hdgallery.picediting.BrightnessView;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inappmessaging.CommonTypesProto;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksFactory;
import com.google.firebase.inappmessaging.internal.Logging;
import com.google.firebase.inappmessaging.internal.SharedPreferencesUtils;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import app.callback.CallbackDispatcher;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Shared callback whose behaviour is chosen by {@code kind}; {@code target} holds the captured object.
 */
public final class DispatchAdapter implements Consumer, FlowableOnSubscribe, MetricsLoggerClient.EngagementMetricsLoggerInterface, Continuation, OnCompleteListener, SuccessContinuation {
    /**
     * Selects the branch: accept handles 0 to 4 explicitly and sends any other value to its
     * default branch, while onComplete treats only 4 and 5 specially.
     */
    public final int kind;
    /**
     * Each branch casts this to the type it expects, so it must match the kind or the callback
     * throws ClassCastException when it fires.
     */
    public final Object target;

    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(FlowableEmitter event) {
    }

    @Override
    public void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // Kind 0: the target is a BrightnessView and the value is the filter to show;
                    // setColorFilter redraws the image with it.
                    ImageView view = (BrightnessView) target;
                    ColorMatrixColorFilter filter = (ColorMatrixColorFilter) value;
                    view.setColorFilter(filter);
                    return;
                }
            case 1:
                {
                    FirebaseInAppMessaging holder = (FirebaseInAppMessaging) target;
                    TriggeredInAppMessage message = (TriggeredInAppMessage) value;
                    FirebaseInAppMessagingDisplay display = holder.fiamDisplay;
                    // Nothing is shown when no display is registered on the FirebaseInAppMessaging
                    // instance, and this branch keeps no copy of the message.
                    if (display != null) {
                        InAppMessage campaign = message.getInAppMessage();
                        String id = message.getTriggeringEvent();
                        DisplayCallbacksFactory content = holder.displayCallbacksFactory;
                        // The callbacks are generated from the same campaign and triggering event
                        // that are passed to the display.
                        display.displayMessage(campaign, content.generateDisplayCallback(campaign, id));
                    }
                    return;
                }
            case 2:
                ((TaskCompletionSource) target).setResult(value);
                return;
            case 3:
                {
                    AnalyticsEventsManager manager = (AnalyticsEventsManager) target;
                    FetchEligibleCampaignsResponse config = (FetchEligibleCampaignsResponse) value;
                    // getClass() throws NullPointerException here when the target is null, before
                    // any campaign is read.
                    manager.getClass();
                    // A HashSet keeps each event name once. For example, two campaigns triggered
                    // by "purchase" plus one condition with an empty name yield just {purchase}.
                    HashSet set = new HashSet<>();
                    Iterator iterator = config.getMessagesList().iterator();
                    while (iterator.hasNext()) {
                        for (CommonTypesProto.TriggeringCondition trigger : (List<CommonTypesProto.TriggeringCondition>) ((CampaignProto.ThickContent) iterator.next()).getTriggeringConditionsList()) {
                            if (!TextUtils.isEmpty(trigger.getEvent().getName())) {
                                set.add(trigger.getEvent().getName());
                            }
                        }
                    }
                    if (set.size() > 50) {
                        Logging.logi("Too many contextual triggers defined - limiting to 50");
                    }
                    Logging.logd("Updating contextual triggers for the following analytics events: " + set);
                    manager.handle.registerEventNames(set);
                    return;
                }
            case 4:
                {
                    TestDeviceHelper state = (TestDeviceHelper) target;
                    FetchEligibleCampaignsResponse config = (FetchEligibleCampaignsResponse) value;
                    // Kind 4: once the device is marked as a test device, none of this runs again,
                    // neither the counting nor the campaign scan.
                    if (!state.isTestDevice) {
                        boolean c = state.isFreshInstall;
                        SharedPreferencesUtils store = state.sharedPreferencesUtils;
                        // The && short-circuits, so installCount grows only while the
                        // fresh-install flag is set. Starting from 0, the fifth fetch makes it 5,
                        // clears the flag and stores it, and later fetches leave the count alone.
                        if (c && ++state.installCount >= 5) {
                            state.isFreshInstall = false;
                            store.setBooleanPreference("fresh_install", false);
                        }
                        Iterator iterator = config.getMessagesList().iterator();
                        // Returns at the end of the list unless some campaign is a test campaign. The
                        // first such campaign stops the loop, and the test-device flag is set and
                        // stored as true.
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                        } while (!((CampaignProto.ThickContent) iterator.next()).getIsTestCampaign());
                        state.isTestDevice = true;
                        store.setBooleanPreference("test_device", true);
                        Logging.logi("Setting this device as a test device");
                    }
                    return;
                }
            default:
                {
                    // Any other kind: the target is a campaign and the value says whether it was
                    // already impressed. Only vanilla and experimental payloads are logged; other
                    // payload cases print nothing.
                    CampaignProto.ThickContent campaign = (CampaignProto.ThickContent) target;
                    Boolean impressed = (Boolean) value;
                    if (campaign.getPayloadCase() == CampaignProto.ThickContent.PayloadCase.VANILLA_PAYLOAD) {
                        Logging.logi(String.format("Already impressed campaign %s ? : %s", campaign.getVanillaPayload().getCampaignId(), impressed));
                    } else if (campaign.getPayloadCase() == CampaignProto.ThickContent.PayloadCase.EXPERIMENTAL_PAYLOAD) {
                        Logging.logi(String.format("Already impressed experiment %s ? : %s", campaign.getExperimentalPayload().getCampaignId(), impressed));
                    }
                    return;
                }
        }
    }

    @Override
    public void onComplete(Task task) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 4 here took an Intent whose wake lock FCM released, and kind 5 a bind request it
        // completed; both holders are package-private in firebase-messaging.
        switch (kind) {
            case 4:
                return;
            case 5:
                {
                    return;
                }
            default:
                {
                    ((ScheduledFuture) target).cancel(false);
                    return;
                }
        }
    }

    /**
     * The target must be a datatransport Transport, or the cast throws.
     */
    public void logEvent(byte[] bytes) {
        Transport uploader = (Transport) target;
        // Event.ofData wraps the bytes as the event payload, and schedule queues the event on the
        // transport, with a CallbackDispatcher receiving the outcome.
        Event request = Event.ofData(bytes);
        uploader.getClass();
        uploader.schedule(request, new CallbackDispatcher(4));
    }

    @Override
    public Task then(Object value) {
        // Returns an already-completed task carrying the captured FetchResponse, so the chain
        // continues without waiting.
        ConfigFetchHandler.FetchResponse holder = (ConfigFetchHandler.FetchResponse) target;
        ConfigContainer result = (ConfigContainer) value;
        int[] unused = ConfigFetchHandler.BACKOFF_TIME_DURATIONS_IN_MINUTES;
        return Tasks.forResult(holder);
    }

    @Override
    public Object then(Task task) throws IOException {
        // Only a non-null target is required, because the reply comes from the task. getResult
        // rethrows a failed task's exception wrapped in RuntimeExecutionException.
        target.getClass();
        BaseBundle bundle = (Bundle) task.getResult();
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are checked in order. registration_id wins; without it, the value of unregistered
        // is returned. For example, a bundle holding only unregistered="x" returns "x".
        String string = bundle.getString("registration_id");
        if (string == null) {
            string = bundle.getString("unregistered");
            if (string == null) {
                String error = bundle.getString("error");
                // An error of RST maps to INSTANCE_ID_RESET. Any other error string becomes the
                // exception message unchanged, so error=TIMEOUT throws IOException("TIMEOUT").
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // When none of the three keys is present, the whole bundle is logged with a stack
                // trace before the call fails as unavailable.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
