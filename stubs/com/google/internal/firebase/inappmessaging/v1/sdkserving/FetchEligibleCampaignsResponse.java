/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.internal.firebase.inappmessaging.v1.sdkserving;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto;

import java.util.ArrayList;
import java.util.List;

public final class FetchEligibleCampaignsResponse {
    private final List<CampaignProto.ThickContent> messages = new ArrayList<>();

    public List<CampaignProto.ThickContent> getMessagesList() {
        // The list is mutable here; a protobuf message returns an unmodifiable one.
        return messages;
    }
}
