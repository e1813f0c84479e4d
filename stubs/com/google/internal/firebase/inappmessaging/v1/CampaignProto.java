/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.internal.firebase.inappmessaging.v1;

import com.google.firebase.inappmessaging.CommonTypesProto;

import java.util.ArrayList;
import java.util.List;

public final class CampaignProto {
    public static final class Payload {
        private String campaignId = "";

        public String getCampaignId() {
            return campaignId;
        }
    }

    public static final class ThickContent {
        public enum PayloadCase { VANILLA_PAYLOAD, EXPERIMENTAL_PAYLOAD, PAYLOAD_NOT_SET }

        private final List<CommonTypesProto.TriggeringCondition> triggeringConditions = new ArrayList<>();
        private PayloadCase payloadCase = PayloadCase.PAYLOAD_NOT_SET;
        private final Payload payload = new Payload();
        private boolean isTestCampaign;

        public List<CommonTypesProto.TriggeringCondition> getTriggeringConditionsList() {
            return triggeringConditions;
        }

        public boolean getIsTestCampaign() {
            return isTestCampaign;
        }

        public PayloadCase getPayloadCase() {
            return payloadCase;
        }

        public Payload getVanillaPayload() {
            return payload;
        }

        /**
         * Both getters share one Payload here; in protobuf, the getter for the case that is not
         * set returns a default instance.
         */
        public Payload getExperimentalPayload() {
            return payload;
        }
    }
}
