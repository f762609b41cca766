/*
 * Stand-in for the Facebook SDK's game request.
 */
package com.facebook.share.model;

/**
 * Keeps only title and message, unlike the SDK's builder, which also sets recipients and data.
 */
public final class GameRequestContent {
    private final String mTitle;
    private final String mMessage;

    private GameRequestContent(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public static class Builder {
        private String mTitle;
        private String mMessage;

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mTitle, mMessage);
        }
    }
}
