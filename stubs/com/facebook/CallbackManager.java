/*
 * Stand-in for the Facebook SDK's callback manager. Each dialog of the stand-in starts its screen
 * for result with its own request code and registers its callback here under that code. An answer
 * that carries an "error" extra gives onError, an OK answer with data gives onSuccess, and any
 * other gives onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    final class Impl implements CallbackManager {
        private final Map<Integer, BiConsumer<Integer, Intent>> mCallbacks = new HashMap<>();

        public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback,
                                              Function<Intent, RESULT> result) {
            mCallbacks.put(requestCode, (resultCode, data) -> {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(result.apply(data));
                } else {
                    callback.onCancel();
                }
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> callback = mCallbacks.get(requestCode);
            if (callback == null) {
                return false;
            }
            callback.accept(resultCode, data);
            return true;
        }
    }
}
