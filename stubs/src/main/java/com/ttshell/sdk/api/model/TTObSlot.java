/*
 * Holds only code id, ad count and orientation; deep-link and image-size options are ignored in
 * this stub, whereas the real SDK's builder records them.
 */
package com.ttshell.sdk.api.model;

/**
 * Stand-in for the Pangle SDK's ad request: the slot (code id) asked for and how many ads.
 */
public class TTObSlot {

    private String codeId;
    private int adCount = 1;
    private int orientation = 1;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {

        private final TTObSlot slot = new TTObSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = Math.max(1, count);
            return this;
        }

        /** 1 vertical, 2 horizontal. */
        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public TTObSlot build() {
            return slot;
        }
    }
}
