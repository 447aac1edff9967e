/*
 * The tests count one call per completed video.
 */
package com.jallerel.sdk;

/** The game's reward: called when a reward video has been watched to the end. */
public interface VideoCallBack {
    void onVideoFinished();
}
