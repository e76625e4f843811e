/*
 * A single static, mutable slot for the push callback; it stays null until assigned, so readers
 * must expect null.
 */
package app.holder;

import app.pay.callback.PushPayloadCallback;

/**
 * Holds the callback that push payloads are handed to; App sets it, PetIntentService reads it.
 */
public final class ServiceHolder {

    public static PushPayloadCallback callback;

}
