package editor;

import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.torsalor.gallery.hdgallery.picediting.BrightnessView;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

import app.callback.CallbackDispatcher;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;

import hb.r0_2;
import hb.s0_2;

/**
 * Shared callback whose behaviour is chosen by {@code kind}; {@code target} holds the captured object.
 */
public final class DispatchAdapter implements fh.c_2, bh.g_2, hb.f0_2.b_2, r8.a_2, r8.c_2, r8.f_2 {
    /**
     * Selects the branch in each callback method. The same number means different things in accept
     * and b.
     */
    public final int kind;
    public final Object target;

    public DispatchAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void a(lh.c_2.a_2 event) {
        ((jb.m_2) target).a.getClass();
    }

    /**
     * Kinds 0 to 4 have their own branches, and every other kind falls to the campaign-impression
     * log. Both target and value are cast without checks, so a mismatched pair throws
     * ClassCastException.
     */
    @Override
    public void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    ImageView view = (BrightnessView) target;
                    ColorMatrixColorFilter filter = (ColorMatrixColorFilter) value;
                    int unused = BrightnessView.STATIC_TOKEN;
                    view.setColorFilter(filter);
                    return;
                }
            case 1:
                {
                    xa.m_2 holder = (xa.m_2) target;
                    lb.o message = (lb.o) value;
                    // With no display attached, the message is dropped without any log.
                    FirebaseInAppMessagingDisplay display = holder.d;
                    if (display != null) {
                        lb.h_2 campaign = message.a;
                        String id = message.b;
                        hb.k_2 content;
                        display.displayMessage(campaign, new hb.n_2((content = holder.a).a, content.b, content.c, content.d, content.e, content.f, content.g, campaign, id));
                    }
                    return;
                }
            case 2:
                ((r8.h_2) target).b(value);
                return;
            case 3:
                {
                    hb.b_2 manager = (hb.b_2) target;
                    wc.e config = (wc.e) value;
                    manager.getClass();
                    // The HashSet merges names repeated across campaigns, and empty names are
                    // skipped.
                    HashSet set = new HashSet<>();
                    Iterator iterator = config.K().iterator();
                    while (iterator.hasNext()) {
                        for (xa.g_2 trigger : (com.google.protobuf.w_2.d_2<xa.g_2>) ((vc.b_2) iterator.next()).N()) {
                            if (!TextUtils.isEmpty(trigger.H().I())) {
                                set.add(trigger.H().I());
                            }
                        }
                    }
                    if (set.size() > 50) {
                        b8.a_2.T("Too many contextual triggers defined - limiting to 50");
                    }
                    b8.a_2.S("Updating contextual triggers for the following analytics events: " + set);
                    manager.c.a(set);
                    return;
                }
            case 4:
                {
                    s0_2 state = (s0_2) target;
                    wc.e config = (wc.e) value;
                    // Once this device is marked as a test device, later updates do nothing here.
                    if (!state.b) {
                        boolean c = state.c;
                        r0_2 store = state.a;
                        // The pre-increment counts updates while the fresh-install flag is set.
                        // With d at 4, the fifth update makes it 5, then clears the flag and
                        // stores false.
                        if (c && ++state.d >= 5) {
                            state.c = false;
                            store.b("fresh_install", false);
                        }
                        Iterator iterator = config.K().iterator();
                        // Returns at the end of the list unless some campaign's K() is true. The
                        // first such campaign stops the loop, and the test-device flag is set and
                        // stored as true.
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                        } while (!((vc.b_2) iterator.next()).K());
                        state.b = true;
                        store.b("test_device", true);
                        b8.a_2.T("Setting this device as a test device");
                    }
                    return;
                }
            default:
                {
                    vc.b_2 campaign = (vc.b_2) target;
                    Boolean impressed = (Boolean) value;
                    // Only the two checked values are logged. For any other value the impression
                    // result is ignored.
                    if (s.f_2.a(campaign.L(), 1)) {
                        b8.a_2.T(String.format("Already impressed campaign %s ? : %s", campaign.O().J(), impressed));
                    } else if (s.f_2.a(campaign.L(), 2)) {
                        b8.a_2.T(String.format("Already impressed experiment %s ? : %s", campaign.J().J(), impressed));
                    }
                    return;
                }
        }
    }

    @Override
    public void b(r8.g_2 task) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 4 here takes an Intent, unlike kind 4 in accept.
        switch (kind) {
            case 4:
                tb.e0_2.b((Intent) target);
                return;
            case 5:
                {
                    tb.g0_2.a_2 holder = (tb.g0_2.a_2) target;
                    int unused = tb.f0_2.b;
                    holder.b.d(null);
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
     * The target must be a v5.u_2, or the cast throws.
     */
    public void upload(byte[] bytes) {
        s5.f_2 uploader = (s5.f_2) target;
        s5.a_2 request = new s5.a_2<>(bytes, s5.d_2.DEFAULT);
        v5.u_2 client = (v5.u_2) uploader;
        client.getClass();
        client.a(request, new CallbackDispatcher(4));
    }

    @Override
    public r8.g_2 then(Object value) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 holder = (com.google.firebase.remoteconfig.internal.a_2.a_3) target;
        kc.c_2 result = (kc.c_2) value;
        int[] unused = com.google.firebase.remoteconfig.internal.a_2.j;
        return r8.j_2.e(holder);
    }

    /**
     * Reads the bundle in this order: registration_id, then unregistered, then error. An error of
     * "RST" becomes INSTANCE_ID_RESET and any other error text is thrown as it is. A bundle with
     * none of these keys, or a null bundle, ends in SERVICE_NOT_AVAILABLE.
     */
    @Override
    public Object then(r8.g_2 task) throws IOException {
        ((tb.o) target).getClass();
        BaseBundle bundle = (Bundle) task.j();
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String string = bundle.getString("registration_id");
        if (string == null) {
            string = bundle.getString("unregistered");
            if (string == null) {
                String error = bundle.getString("error");
                if ("RST".equals(error)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (error != null) {
                    throw new IOException(error);
                }
                // The new Throwable adds a stack trace to the log, so the caller can be found.
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return string;
    }
}
