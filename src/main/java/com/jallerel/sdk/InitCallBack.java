package com.jallerel.sdk;

/** Handed in by the game when it creates the SDK. */
public interface InitCallBack {
}
