package com.mivorio.dev547916.app682074;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Functionality common to all interstitial types.
 */
public abstract class InterstitialHelperBase {
    boolean canShow = true;

    /** The action that will be run when the current interstitial is dismissed. */
    private Runnable pendingAction;
    
    /** The application context. */
    static Context appContext;

    /** Set while waiting for the playback to be paused. */
    static boolean audioPaused = false;
    /** The audio item reported when the playback was paused. */
    static AudioItem pendingAudio = null;
    /** Receives music playback events. */
    static AudioServiceReceiver audioReceiver;

    protected abstract void load();

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isReady();

    protected abstract boolean canShowFor(Activity activity);

    /**
     * Show the interstitial only if everything is ready and we can.
     * @return true if the interstitial could be called
     */
    public final boolean show(Runnable action) {
        // Replaces any earlier pending action. runPendingAction runs it at most once and then
        // clears it.
        pendingAction = action;
        // Run the action before the interstitial when configured to do so
        if (getState() == InterstitialState.BEFORE_SHOW) {
            // With BEFORE_SHOW the action runs before the ad, so every later run finds it already
            // cleared.
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        final boolean ready = isReady();
        // With AFTER_SHOW the action runs at once, even while the ad is showing.
        if (!ready || getState() == InterstitialState.AFTER_SHOW) {
            // The interstitial isn't ready or doesn't wait,
            // so proceed immediately with the intended action.
            runPendingAction();
            AdLoader.onInterstitialDone();
        }
        // Reports readiness only, not whether the action has already run.
        return ready;
    }

    protected void onHidden() {
    }

    protected final void onClosed() {
        // For ON_FINISH the action already runs on close, so onFinished finds it cleared unless no
        // close was ever reported.
        if (getState() == InterstitialState.ON_CLOSE ||
                getState() == InterstitialState.ON_FINISH) {
            runPendingAction();
        }
        // The loader is notified on every close, whatever the state.
        AdLoader.onInterstitialDone();
    }

    protected final void onFinished() {
        if (getState() == InterstitialState.ON_FINISH) {
            runPendingAction();
        }
        AdLoader.onInterstitialDone();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared only after a normal run; if run throws, the action stays pending.
            pendingAction = null;
        }
    }
    /**
     * Receives playback events and records the audio item once playback is paused.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Verify the intent's action
                final String action = "";
                if (action.equals(intent.getAction())) {
                    // Obtain the playback event from the extras
                    final String extraKey = "";
                    String event = intent.getStringExtra(extraKey);
                    switch (Playback.State.valueOf(event)) {
                        case Paused:
                            // Only the first Paused event after the flag is set records the item;
                            // the flag is then cleared.
                            if (audioPaused) {
                                final String newAudiokey = "";
                                pendingAudio = intent.getParcelableExtra(newAudiokey);
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


}
