/* Stand-in for the Pangle ad SDK (not rebuilt): the "dislike" answer of the SDK's own dislike menu. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
